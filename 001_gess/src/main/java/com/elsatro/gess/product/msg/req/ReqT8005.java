/*
 * Request message with a user type, a user id, a password hash and a login IP, each defaulting to
 * an empty string.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/***
 * 柜台用户登录
 */
public class ReqT8005 extends ReqBase {
	public int oper_flag = 0;

	//用户类型  0：客户；1：理财师；2：网点；3：后台管理人员
	public String user_type = "";
	//柜员号 
	public String user_id = "";
	//柜员密码(MD5) 
	public String user_pwd = "";
	//登陆IP
	public String login_ip = "";
}
