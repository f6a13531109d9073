/*
 * Request message with a customer type id and a branch id.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT9014 extends ReqBase {
	public int oper_flag = 0;

	//类型编号
	public String cust_type_id="";		
	//网点编号
	public String branch_id="";				
}
