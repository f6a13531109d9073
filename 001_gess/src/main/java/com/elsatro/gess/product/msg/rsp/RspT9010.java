/*
 * Response holder for one branch record (id, name, level, parent, bank number, city code,
 * is_self_bank) with a result flag and a HashtableMsg of branch data.
 */
package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

public class RspT9010 extends RspBase {
	public int oper_flag = 0;
	
	public String branch_id = "";
	public String branch_name = "";
	public String branch_level = "";
	public String parent_branch_id = "";
	public String bank_no = "";
	public String city_code = "";
	public String is_self_bank = "";
	
	/**
	 * Created at construction, so this field is non-null unless a caller replaces it.
	 */
	public HashtableMsg htm_branch_info = new HashtableMsg();
		
	public RspT9010() {
	}
}
