/*
 * Response holder for account number and type, grade id, and single and daily limit amounts kept
 * as strings, with a result flag and a HashtableMsg of results.
 */
package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

public class RspT9056 extends RspBase {
	public int oper_flag = 0;

    public String acct_no = "";
    public String acct_type = "";
    public String grade_id = "";
    public String one_limit_amount = "";
    public String day_limit_amount = "";
    
	public HashtableMsg htm_result = new HashtableMsg();
    
	public RspT9056() {
	}
}
