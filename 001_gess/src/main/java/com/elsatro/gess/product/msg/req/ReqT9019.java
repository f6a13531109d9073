package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * Request for transaction 9019, a message-log query.
 */
public class ReqT9019 extends ReqBase {
	/**
	 * Operation selector. interface_mode is 0 for request or 1 for reply, and exch_date and log_id
	 * must not contain '%'.
	 */
	public int oper_flag = 0;

	//0:请求报文   1：应答报文
	public String interface_mode="";			
	//终端类型
	public String term_type="";					
	//用户类型 
	public String user_type="";					
	//用户帐号
	public String user_id="";					
	//交易代码
	public String exch_code="";					
	//业务标识
	public String do_oper_flag="";				
	//起始请求时间
	public String s_exch_date="";				
	//结束请求时间
	public String e_exch_date="";				
	//交易日期 不允许输入‘%’ 无需组织查询条件时填空
	public String exch_date="";					
	//流水号 不允许输入‘%’ 
	public String log_id="";					
}
