/*
 * Request message with trader, member and fund account ids, plus trade, bank card, old login and
 * new login passwords.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT8021 extends ReqBase {
	public int oper_flag = 0;

	//理财师号
	public String trader_id="";	
	//交易密码
	public String exch_pwd="";
	//银行卡密码
	public String card_pwd="";	
	//客户号
	public String member_id="";	
	//资金账号
	public String cust_id="";	
	//原登陆密码
	public String old_pwd="";	
	//新登陆密码
	public String new_pwd="";	
}
