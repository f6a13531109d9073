/*
 * Holds one fixed-width request message: Parse cuts a 64-character header into trimmed fields and
 * keeps the remainder as the body, and toString writes the same fields back in the same order and
 * widths. oper_flag is looked up by name in the whole raw text through MsgUtil, and the raw text
 * is kept in sSrcReqMsg. The creation time of the object is the starting point for getDealTime.
 */
package com.elsatro.gess.common.msg;

import com.elsatro.gess.common.common.CommUtil;

/*************************************************************************************
*                                                                                    * 
* 通讯请求消息实体类。功能描述及使用说明如下：(为简化模块结构，本类同时支持接收/发送消息解析)
* 
* @see #Parse(String)  请求消息解析
* 
*																								   
*************************************************************************************/

public class TransReqMsg
{
	/**
	 * Field widths in header order; they add up to 8+1+4+1+2+2+10+4+12+10+10 = 64 characters, so
	 * Parse needs input at least that long or substring throws StringIndexOutOfBoundsException.
	 */
	static public final int SEQ_NO_LEN 		= 8;
	static public final int MSG_TYPE_LEN 	= 1;
	static public final int EXCH_CODE_LEN 	= 4;
	static public final int MSG_FLAG_LEN 	= 1;
	static public final int TERM_TYPE_LEN 	= 2;
	static public final int USER_TYPE_LEN 	= 2;
	static public final int USER_ID_LEN 	= 10;
	static public final int AREA_CODE_LEN 	= 4;
	static public final int BRANCH_ID_LEN 	= 12;
	static public final int C_TELLER_ID1 	= 10;
	static public final int C_TELLER_ID2 	= 10;

	public String seq_no	= "";
	public String msg_type	= "";
	public String exch_code	= "";
	public String msg_flag	= "";
	public String term_type	= "";
	public String user_type	= "";
	public String user_id	= "";
	public String area_code	= "";
	public String branch_id	= "";
	public String c_teller_id1	= "";
	public String c_teller_id2	= "";
	/**
	 * Final, so Parse appends to it rather than replacing it; parsing twice on one instance joins
	 * both bodies.
	 */
	public final StringBuffer sbMsgBody	= new StringBuffer();
	public String sSrcReqMsg = "";		// 请求消息原始数据
	public String oper_flag = "";		// 请求消息操作标志
	public String serial_no = "";		// 请求消息流水号

	/**
	 * Set when the object is created, so getDealTime measures from construction, not from Parse.
	 */
	protected	long	sStartTime	= System.currentTimeMillis();	/* 业务开始时间 */
	
	/**
	 * <p>函数功能: 将通讯包传过来的String值进行分解
	 * <p>Return : void
	 * <p>Argu	 : sReqMsg---通讯包传过来的String
	 */
	public void Parse(String sReqMsg)
	{
		// Running offset: each field is read as [index, index + width) and index then moves past
		// it, so field order here must match the width constants and toString.
		int index = 0;
		
		seq_no		= sReqMsg.substring(index, index + SEQ_NO_LEN).trim();
		index += SEQ_NO_LEN;
		msg_type	= sReqMsg.substring(index, index + MSG_TYPE_LEN).trim();
		index += MSG_TYPE_LEN;
		exch_code	= sReqMsg.substring(index, index + EXCH_CODE_LEN).trim();
		index += EXCH_CODE_LEN;
		msg_flag	= sReqMsg.substring(index, index + MSG_FLAG_LEN).trim();
		index += MSG_FLAG_LEN;
		term_type	= sReqMsg.substring(index, index + TERM_TYPE_LEN).trim();
		index += TERM_TYPE_LEN;
		user_type	= sReqMsg.substring(index, index + USER_TYPE_LEN).trim();
		index += USER_TYPE_LEN;
		user_id		= sReqMsg.substring(index, index + USER_ID_LEN).trim();
		index += USER_ID_LEN;
		area_code	= sReqMsg.substring(index, index + AREA_CODE_LEN).trim();
		index += AREA_CODE_LEN;
		branch_id	= sReqMsg.substring(index, index + BRANCH_ID_LEN).trim();
		index += BRANCH_ID_LEN;
		c_teller_id1= sReqMsg.substring(index, index + C_TELLER_ID1).trim();
		index += C_TELLER_ID1;
		c_teller_id2= sReqMsg.substring(index, index + C_TELLER_ID2).trim();
		index += C_TELLER_ID2;
		// Everything after offset 64 is the body, trimmed at both ends.
		sbMsgBody.append(sReqMsg.substring(index).trim());
		
		// Read from the whole raw message, not only the body, after the fixed fields are set.
		oper_flag =  MsgUtil.getMsgFieldValue(sReqMsg, "oper_flag");
		sSrcReqMsg = sReqMsg;
	}

	/**
	 * <p>函数说明：获唯一的key
	 * <p>返回值：String
	 * <p>参数：null
	 */
	public String getUniqueKey(){
		// Joins the trimmed values as user_type:user_id:seq_no, for example
		// "01:U000000001:00000001"; the same format is used by TransRspMsg.getUniqueKey.
		StringBuffer sb = new StringBuffer(30);
		sb.append(user_type);
		sb.append(":");
		sb.append(user_id);
		sb.append(":");
		sb.append(seq_no);
		return sb.toString();
	}

	/**
	 * <p>Function : 将消息实体类转换为通讯包的String
	 * <p>Return : String-通讯包字符串
	 * <p>Argu	 : null
	 */
	public String toString()
	{
		StringBuffer sb	= new StringBuffer();
		
		// Each field goes through CommUtil.FILL with the width constant Parse uses for it, in the
		// same order, and then the body is added without padding or separator.
		sb.append(CommUtil.FILL(seq_no, ' ', SEQ_NO_LEN, 'R'));
		sb.append(CommUtil.FILL(msg_type, ' ', MSG_TYPE_LEN, 'R'));
		sb.append(CommUtil.FILL(exch_code, ' ', EXCH_CODE_LEN, 'R'));
		sb.append(CommUtil.FILL(msg_flag, ' ', MSG_FLAG_LEN, 'R'));
		sb.append(CommUtil.FILL(term_type, ' ', TERM_TYPE_LEN, 'R'));
		sb.append(CommUtil.FILL(user_type, ' ', USER_TYPE_LEN, 'R'));
		sb.append(CommUtil.FILL(user_id, ' ', USER_ID_LEN, 'R'));
		sb.append(CommUtil.FILL(area_code, ' ', AREA_CODE_LEN, 'R'));
		sb.append(CommUtil.FILL(branch_id, ' ', BRANCH_ID_LEN, 'R'));
		sb.append(CommUtil.FILL(c_teller_id1, ' ', C_TELLER_ID1, 'R'));
		sb.append(CommUtil.FILL(c_teller_id2, ' ', C_TELLER_ID2, 'R'));
		sb.append(sbMsgBody.toString());
		return sb.toString();
	}
	
	/**
	 * <p>函数说明：用于在业务开始与结束时两个时间点之间取出其差值，即交易处理时间
	 * <p>返回值：long
	 */
	public long getDealTime()
	{
		// Milliseconds elapsed since this object was created.
		return System.currentTimeMillis() - sStartTime;	
	}
}
