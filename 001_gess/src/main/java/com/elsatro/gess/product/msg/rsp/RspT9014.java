/*
 * Response holder for a branch id and one customer type, with a result flag and two ArrayListMsg
 * lists of branch customer types and customer types.
 */
package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

public class RspT9014 extends RspBase {
	public int oper_flag = 0;
	
	public String branch_id = "";
	public String cust_type_id = "";
	public String cust_type_name = "";
	
	public ArrayListMsg alm_branch_cust_type = new ArrayListMsg();
	public ArrayListMsg alm_cust_type = new ArrayListMsg();
	
	public RspT9014() {
	}
}
