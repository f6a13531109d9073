package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 *  9	cust_no 			M	客户号或资金账号
    3	acct_type 		M	@0--恒生账号，1--资金账号，2--客户号。
    10	cust_type_id 		M	
    6	cust_grade_id 		M	客户等级
    9	variety_id 		M	商品期货品种
    8	max_amount 		M	默认值：0。最大交易限额（单位为元）。
 */

/**
 * @exception 单笔超限权限品种限额设置应答
 */
public class RspT9055 extends RspBase {
	/**
	 * Zero by default.
	 */
	public int oper_flag = 0;

    public String acct_no = "";
    /**
     * Per the header comment, 0 is a Hundsun account, 1 a fund account and 2 a customer number.
     */
    public String acct_type = "";
    public String cust_type_id = "";
    public String grade_id = "";
    public String variety_id = "";
    /**
     * Per the header comment this is in yuan and defaults to 0.
     */
    public String max_amount = "";
    
	/**
	 * Holds the result rows.
	 */
	public HashtableMsg htm_result = new HashtableMsg();

	public RspT9055(){
    }
}
