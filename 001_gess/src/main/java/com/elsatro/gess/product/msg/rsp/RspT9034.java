/*
 * Response holder for an account type and grade id with a result flag, a base fund amount and a
 * HashtableMsg of results.
 */
package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

public class RspT9034 extends RspBase {
	public int oper_flag = 0;

	public String acct_type = "";
	public String grade_id = "";

	/**
	 * A double that defaults to 0, so an unset amount cannot be told apart from a real zero.
	 */
	public double base_fund = 0;

	public HashtableMsg htm_result = new HashtableMsg();

	public RspT9034() {
	}
}
