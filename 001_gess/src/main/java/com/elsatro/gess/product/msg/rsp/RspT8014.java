/*
 * Response holder for one role record (id, name, description, bank, branch and sub_can_use) with a
 * result flag and a HashtableMsg of results.
 */
package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

public class RspT8014 extends RspBase {
	public int oper_flag = 0;

	public String role_id = "";
	public String role_name = "";
	public String role_desc = "";

	// 角色所对应的机构信息，主要用于接入方控制角色对营业部对应关系
	public String bank_no = "";
	public String branch_id = "";
	public String sub_can_use = "";

	public HashtableMsg htm_result = new HashtableMsg();
	
	public RspT8014() {
	}
}
