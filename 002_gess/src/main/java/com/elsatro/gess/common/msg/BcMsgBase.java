/*
 * Extends MsgBase with public string fields that all start empty, except MsgType, which starts as
 * "2".
 */
package com.elsatro.gess.common.msg;

public class BcMsgBase extends MsgBase{
	public String ApiName = "";
	public String DataType = "";
	public String MsgType = "2";
	public String CheckFlag = "";
	public String AcctNos = "";
	public String CustTypeIDs = "";
	public String BranchIDs = "";
	public String TellerIDs = "";
	public String acctNo = "";
}
