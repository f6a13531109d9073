/*
 * Request message with an operation flag and a single branch id.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT9013 extends ReqBase {
	public int oper_flag = 0;

	//网点编号
	public String branch_id="";			
}
