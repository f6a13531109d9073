/*
 * Request message with an account type, a grade id and a base fund amount held as a double
 * starting at 0.00.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT9034 extends ReqBase {
	public int oper_flag = 0;

	public String acct_type="";				//partner
	public String grade_id="";				//partner
	public double base_fund=0.00;			//partner
}
