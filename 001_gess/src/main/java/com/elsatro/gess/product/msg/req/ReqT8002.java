package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/***
 * 客户登出，用于各端点在结束交易和异常退出时调用
 */
public class ReqT8002 extends ReqBase {
	/**
	 * Operation selector; session_id must be the value issued at login.
	 */
	public int oper_flag = 0;

	//用户类型
	public String user_type = "";//partner
	//用户编号
	public String user_id = "";//partner
	//登录时产生的session	
	public String session_id = "";//partner
}
