package com.elsatro.gess.common.msg;

import com.elsatro.gess.Constant;

public class GsidsBase extends MsgBase{
	/**
	 * Node ID defaults to the configured node of this process.
	 */
	public String NodeID = Constant.CFG_GESS_NODE_ID;
	public String NodeType = "";
	public String ApiName = "";
	public String DataType = "";
	public String RootID = "";
}
