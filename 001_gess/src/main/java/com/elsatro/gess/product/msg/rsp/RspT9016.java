/*
 * Response holder for a year, a special date and its date type, with a result flag and a
 * HashtableMsg of special dates.
 */
package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

public class RspT9016 extends RspBase {
	public int oper_flag = 0;
	public String year = "";
	public String spec_date = "";
	public String date_type = "";
    public HashtableMsg htm_spec_date = new HashtableMsg();
    
	public RspT9016() {
	}
}
