/*
 * Holds a response code, a message that starts empty and an integer return value.
 */
package com.elsatro.gess.product.gsi.idsbase;

import com.elsatro.gess.common.msg.GsidsBase;

public class GsidsAccountBase extends GsidsBase {
	/** 返回码 */
	public String RspCode;

	/** 返回信息 */
	public String ReturnMsg = "";

	public int Return;

}
