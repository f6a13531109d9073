/*
 * Request message with an account number, account type, grade id, product code, date type and
 * delivery date, all held as strings.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT9033 extends ReqBase {
	public int oper_flag = 0;

	public String acct_no="";				//partner
	public String acct_type="";				//partner
	public String grade_id="";				//partner
	public String prod_code="";				//partner
	public String date_type="";				//partner
	public String deli_date="";				//partner
}
