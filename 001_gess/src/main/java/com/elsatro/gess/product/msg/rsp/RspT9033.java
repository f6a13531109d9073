/*
 * Response holder for account number and type, customer type id, product code, a date type and
 * deli_date, with a result flag and a HashtableMsg of results.
 */
package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

public class RspT9033 extends RspBase {
	public int oper_flag = 0;
	
	public String acct_no = "";
	public String acct_type = "";
    public String cust_type_id = "";
    
    public String prod_code = "";
    
    public String date_type = "";
    public String deli_date = "";
    
	public HashtableMsg htm_result = new HashtableMsg();
	
	public RspT9033() {
	}
}
