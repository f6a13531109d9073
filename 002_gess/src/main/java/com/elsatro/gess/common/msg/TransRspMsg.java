/*
 * Holds one fixed-width response message: a 52-character header whose last field is a response
 * code, followed by a '#'-separated body carrying rsp_msg and further fields. A response is filled
 * either by Parse from raw text or by init from a parsed TransReqMsg, and toStringBuffer writes it
 * back out. Until changed, rsp_code and rsp_msg hold the success values.
 */
package com.elsatro.gess.common.msg;

import com.elsatro.gess.Constant;
import com.elsatro.gess.common.common.CommUtil;

/*************************************************************************************
*                                                                                    * 
* 通讯响应消息实体类。功能描述及使用说明如下：(为简化模块结构，本类同时支持接收/发送消息解析)
* 
* @see #Parse(String)  响应消息解析
* 
*																								   
*************************************************************************************/

public class TransRspMsg
{
	static public final int SEQ_NO_LEN 		= 8;
	static public final int MSG_TYPE_LEN 	= 1;
	static public final int EXCH_CODE_LEN 	= 4;
	static public final int MSG_FLAG_LEN 	= 1;
	static public final int TERM_TYPE_LEN 	= 2;
	static public final int USER_TYPE_LEN 	= 2;
	static public final int USER_ID_LEN 	= 10;
	static public final int AREA_CODE_LEN 	= 4;
	static public final int BRANCH_ID_LEN 	= 12;
	/**
	 * Header widths add up to 8+1+4+1+2+2+10+4+12+8 = 52 characters; the response code takes the
	 * place of the two teller fields used by TransReqMsg.
	 */
	static public final int RSP_CODE_LEN 	= 8;

	public String seq_no	= "";
	public String msg_type	= "";
	public String exch_code	= "";
	public String msg_flag	= "";
	public String term_type	= "";
	public String user_type	= "";
	public String user_id	= "";
	public String area_code	= "";
	public String branch_id	= "";
	/**
	 * New responses start as successful; callers overwrite both fields to report an error.
	 */
	public String rsp_code	= Constant.RSP_CODE_SUCCEED;
	public String rsp_msg	= "处理成功";
	/**
	 * Not final, unlike in TransReqMsg, so it may be replaced or set to null; toStringBuffer
	 * checks for null.
	 */
	public StringBuffer sbMsgBody = new StringBuffer();
	
	/**
	 * <p>函数功能: 将通讯包传过来的String值进行分解
	 * <p>Return : void
	 * <p>Argu	 : sReqMsg---通讯包传过来的String
	 */
	public void Parse(String sReqMsg)
	{
		// Same offset walk as TransReqMsg.Parse; input shorter than 52 characters makes substring
		// throw.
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
		// branch_id and rsp_code are stored without trim, so any padding inside those fixed fields
		// is kept.
		branch_id	= sReqMsg.substring(index, index + BRANCH_ID_LEN);
		index += BRANCH_ID_LEN;
		rsp_code	= sReqMsg.substring(index, index + RSP_CODE_LEN);
		index += RSP_CODE_LEN;
		// Body is everything after offset 52, trimmed and appended to the existing buffer; rsp_msg
		// is then looked up by name in the whole raw text.
		sbMsgBody.append(sReqMsg.substring(index).trim());
		rsp_msg = MsgUtil.getMsgFieldValue(sReqMsg, "rsp_msg");
	}
	
	/**
	 * <p>函数说明：通过请求报文实体类来初始化响应消息实体类
	 * <p>返回值：void
	 * <p>参数：TReqMsg---请求消息实体
	 */
	public void init(TransReqMsg TReqMsg)
	{
		// Copies the routing fields from the request, sets msg_type to "1" and msg_flag to "2",
		// and resets the response code and text to success; the body is left as it is.
		this.seq_no		= TReqMsg.seq_no;
		this.msg_type	= "1";
		this.exch_code	= TReqMsg.exch_code;
		this.msg_flag	= "2";
		this.term_type	= TReqMsg.term_type;
		this.user_type	= TReqMsg.user_type;
		this.user_id	= TReqMsg.user_id;
		this.area_code	= TReqMsg.area_code;
		this.branch_id	= TReqMsg.branch_id;
		this.rsp_code	= Constant.RSP_CODE_SUCCEED;
		this.rsp_msg	= "处理成功";
	}

	/**
	 * <p>函数说明：获唯一的key
	 * <p>返回值：String
	 * <p>参数：null
	 */
	public String getUniqueKey(){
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
		return toStringBuffer().toString();
	}
	
	/**
	 * 将实体对象转换成字符串BUFFER，便于某些方法直接拼接为另一StringBuffer
	 * @return 通讯包字符串BUFFER
	 */
	public StringBuffer toStringBuffer(){
		// Output is the padded header, then "#rsp_msg=" plus the text, then the body; for example
		// a body "a=1" or "#a=1" both give "...#rsp_msg=处理成功#a=1".
		StringBuffer sb = new StringBuffer(200);
		sb.append(CommUtil.FILL(seq_no, ' ', SEQ_NO_LEN, 'R'));
		sb.append(CommUtil.FILL(msg_type, ' ', MSG_TYPE_LEN, 'R'));
		sb.append(CommUtil.FILL(exch_code, ' ', EXCH_CODE_LEN, 'R'));
		sb.append(CommUtil.FILL(msg_flag, ' ', MSG_FLAG_LEN, 'R'));
		sb.append(CommUtil.FILL(term_type, ' ', TERM_TYPE_LEN, 'R'));
		sb.append(CommUtil.FILL(user_type, ' ', USER_TYPE_LEN, 'R'));
		sb.append(CommUtil.FILL(user_id, ' ', USER_ID_LEN, 'R'));
		sb.append(CommUtil.FILL(area_code, ' ', AREA_CODE_LEN, 'R'));
		sb.append(CommUtil.FILL(branch_id, ' ', BRANCH_ID_LEN, 'R'));
		sb.append(CommUtil.FILL(rsp_code, ' ', RSP_CODE_LEN, 'R'));
		sb.append('#');
		sb.append("rsp_msg");
		sb.append('=');
		sb.append(rsp_msg);	
		// Exactly one '#' is placed between rsp_msg and a non-empty body, whether or not the body
		// already starts with one.
		if(this.sbMsgBody != null && this.sbMsgBody.length() > 0){
			//判断首个字符是否为分隔符#，避免重复或不够的情况
			if(this.sbMsgBody.charAt(0) != '#'){sb.append('#');}
			sb.append(this.sbMsgBody.toString());
		}else{
			// With no body the message still ends with a '#' after rsp_msg.
			sb.append('#');
		}
		return sb;
	}
	
}
