/*
 * Request message with account number, account type, grade id, product code and max date strings.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT9032 extends ReqBase {
	public int oper_flag = 0;

	public String acct_no="";
	public String acct_type="";
	public String grade_id="";
	public String prod_code="";
	public String max_date="";
}
