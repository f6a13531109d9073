/*
 * Response holder for a branch and its customer type (ids, names, level, parent) with a result
 * flag and a HashtableMsg of branch customer types.
 */
package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

public class RspT9013 extends RspBase {
	public int oper_flag = 0;

	public String branch_id = "";
	public String branch_name = "";
	public String branch_level = "";
	public String parent_branch_id = "";
	public String cust_type_id = "";
	public String cust_type_name = "";
	
	public HashtableMsg htm_branch_cust_type = new HashtableMsg();
		
	public RspT9013() {
	}
}
