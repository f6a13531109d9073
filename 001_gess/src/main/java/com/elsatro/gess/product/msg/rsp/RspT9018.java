package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/*
 * Req_No	19022		
6	Opwks_Msg_Send_Type		由交易所确定（ @0-TRADEUPDATE  公布板信息 @1-SERVERSTATECHANGE 服务器状态变更 @2-SPCODEUPDATE  特殊代码变更 @3-SERVERUPDATE  服务器变更 @4-ACCTTYPEUPDATE  帐号管理信息变更 @5-TRACEINFO  交易所提供的交易跟踪反馈消息 @6-BULLETIN  交易所提供的公告信息 @7-RETURNMSG  用户错误请求后服务端返回的错误消息）
6	spcode		品种代码标识（由交易所确定）
6	end_no		0-不需要 非0-既是截止此编号出的所有响应消息
8	total_records		一次查询的返回记录总数

1	oper_flag		1-成功
			-1-品种当前表里没有

10	Opwks_Msg_Send_Type		由交易所确定（ @0-TRADEUPDATE  公布板信息 @1-SERVERSTATECHANGE 服务器状态变更 @2-SPCODEUPDATE  特殊代码变更 @3-SERVERUPDATE  服务器变更 @4-ACCTTYPEUPDATE  帐号管理信息变更 @5-TRACEINFO  交易所提供的交易跟踪反馈消息 @6-BULLETIN  交易所提供的公告信息 @7-RETURNMSG  用户错误请求后服务端返回的错误消息）	
10	Opwks_Flow_No		由交易所确定
10	Spcode		品种代码标识（由交易所确定）
10	Req_Order_msg		请求内容
10	Rsp_Order_msg		返回内容
10	Msg_info		交易所的特殊提示信息
		
 */
/**
* @exception <br>查询交易所发送给前置的消息应答
* <br>
*/
public class RspT9018 extends RspBase {
	
	/**
	 * Per the header comment, 1 is success and -1 means the product is absent from the current
	 * table.
	 */
	public int oper_flag = 0;
	/**
	 * Holds the exchange messages; each row carries the send type, flow number, spcode, request,
	 * response and message info.
	 */
	public ArrayListMsg alm_result = new ArrayListMsg();

	public RspT9018() {
	}	
}
