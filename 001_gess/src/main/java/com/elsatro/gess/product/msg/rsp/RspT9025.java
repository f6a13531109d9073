package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * REQ_NO=9025
 * 
 * oper_flag 
 * grade_id M 
 * grade_name M 
 * grade_desc O 
 * bank_no M  
 * branch_id M 
 * acct_type M 
 * sub_can_use M 
 * is_fast M 
 * b_fare_model_id M 
 * m_fare_model_id M 
 * host_grade_id_s M 
 */

public class RspT9025 extends RspBase {
	
	/**
	 * Zero by default.
	 */
	public int oper_flag = 0;

	/**
	 * The header comment marks grade_desc as optional and every other field as mandatory.
	 */
	public String grade_id = "";
	public String grade_name = "";
	public String grade_desc = "";

	public String bank_no = "";
	public String branch_id = "";
	public String acct_type = "";
	public String sub_can_use = "";
	public String is_fast = "";

	/**
	 * Holds the b and m fare model ids, kept as named.
	 */
	public String b_fare_model_id = "";
	public String m_fare_model_id = "";
	/**
	 * Holds the host grade ids.
	 */
	public String host_grade_id_s = "";

	/**
	 * Holds the result table alongside the single grade record.
	 */
	public HashtableMsg htm_result = new HashtableMsg();

	public RspT9025() {
	}	
}
