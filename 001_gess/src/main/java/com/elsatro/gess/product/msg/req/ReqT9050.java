/*
 * Request message with an account number, account type, grade id and self-login string, all empty
 * by default.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT9050 extends ReqBase {
	public int oper_flag = 0;

	public String acct_no="";				//partner
	public String acct_type="";				//partner
	public String grade_id="";				//partner
	public String self_login="";			// partner
}
