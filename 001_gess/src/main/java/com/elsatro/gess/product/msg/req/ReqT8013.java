/*
 * Request message with a teller id and an old and a new password.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT8013 extends ReqBase {
	public int oper_flag = 0;

	//柜员号 
	public String teller_id = "";
	//旧密码   DES加密
	public String old_password = "";
	//新密码   DES加密
	public String new_password = "";
}
