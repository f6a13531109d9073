package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/***
 * 客户登录
 */
public class ReqT8001 extends ReqBase {
	/**
	 * Operation selector. user_id_type alone defaults to "1"; the other fields start empty, and
	 * bank_no and login_server_code are documented as sent empty.
	 */
	public int oper_flag = 0;
	//用户类型
	public String user_type = "";		//partner
	//用户编号类型
	public String user_id_type = "1";		//partner
	//用户编号
	public String user_id = "";			//partner
	//用户密码
	public String user_pwd = "";		//partner
	//登陆IP
	public String login_ip = "";		//partner
	//客户版本号
	public String ver_num = "";			//partner
	//是否要客户端下载 	1：不要 0：要
	public String is_down_para = "";	//partner
	//为空
	public String bank_no = "";
	//为空
	public String login_server_code = "";
}
