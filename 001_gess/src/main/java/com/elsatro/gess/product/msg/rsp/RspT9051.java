/*
 * Response holder for account number and type, grade, product and exchange codes, and long and
 * short limits kept as strings, with a result flag and a HashtableMsg of results.
 */
package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

public class RspT9051 extends RspBase {
	public int oper_flag = 0;
	
	public String acct_no = "";
	public String acct_type = "";
    public String grade_id = "";
    public String prod_code = "";
    public String exch_code = "";
    public String long_limit = "";
    public String short_limit = "";
    
	public HashtableMsg htm_result = new HashtableMsg();
	
	public RspT9051() {
	}
}
