/*
 * Response holder for one teller and branch record with a result flag, plus a HashtableMsg for
 * further branch and teller data.
 */
package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

public class RspT8010 extends RspBase {
	public int oper_flag = 0;
	
	public String teller_id = "";
	public String teller_name = "";
	public String branch_id = "";
	public String branch_name = "";
	public String parent_branch_id = "";
	public String branch_level = "";
	
	/**
	 * Built together with the object, so this field is not null unless a caller replaces it.
	 */
	public HashtableMsg htm_branch_teller_info = new HashtableMsg();
		
	public RspT8010() {
	}
}
