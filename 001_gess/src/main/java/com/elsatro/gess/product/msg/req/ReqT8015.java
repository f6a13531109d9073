/*
 * Request message with an operation flag and a single role id.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT8015 extends ReqBase {
	public int oper_flag = 0;

	//角色编号
	public String role_id = "";	
}
