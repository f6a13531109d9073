package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/***
 * 网上交易客户登录
 */
public class ReqT8006 extends ReqBase {
	/**
	 * Operation selector. user_id_type defaults to "1"; net_envionment takes 1 or 2 and keeps its
	 * spelling as a wire name.
	 */
	public int oper_flag = 0;

	//用户类型 默认0
	public String user_type = "";		
	//用户编号类型 
	public String user_id_type = "1";	
	//用户编号 
	public String user_id = "";		
	//用户密码 
	public String user_pwd = "";		
	//登陆IP
	public String login_ip = "";		
	//银行机构代码
	public String bank_no = "";
	//网络环境   1:互联网  2:内部局域网
	public String net_envionment = "";	
	//代理单位编号,为营业部的编号
	public String net_agent = "";
}
