/*
 * Response holder for one bulletin: id, title, content and several string flags, plus three
 * ArrayListMsg lists of account numbers, customer type ids and teller ids.
 */
package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

public class RspT8033 extends RspBase {
	public int oper_flag = 0;
	
	public String bulletin_id = "";
	
	public String title = "";
	public String content = "";
	public String is_must_read = "";
	
	public String is_check_right = "";
	
	public String is_send = "";
	public String is_valid = "";
	
	/**
	 * All three lists are created with the object, so each is non-null until reassigned.
	 */
	public ArrayListMsg alm_acct_no = new ArrayListMsg();
	public ArrayListMsg alm_cust_type_id = new ArrayListMsg();
	public ArrayListMsg alm_teller_id = new ArrayListMsg();
	
	public RspT8033() {
	}
}
