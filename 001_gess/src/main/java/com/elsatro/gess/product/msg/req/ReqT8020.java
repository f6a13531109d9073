/*
 * Request message with a trader id, a member id and four password fields: trade, bank card, old
 * login and new login.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT8020 extends ReqBase {
	public int oper_flag = 0;

	//理财师号
	public String trader_id="";	
	//交易密码
	public String exch_pwd="";
	//客户号
	public String member_id="";	
	//银行卡密码
	public String card_pwd="";	
	//原登陆密码
	public String old_pwd="";	
	//新登陆密码
	public String new_pwd="";	
}
