package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * <p>Description: 交易确认</p>
 * <p>Function Name: 交易确认</p>
 */
public class RspT9061 extends RspBase {
	public int oper_flag;//操作标志
	public String acct_no;//账号
	public String acct_type;//账号类型
	public String cust_type_id;//客户类别
	public String prod_code;//品种
	public String exch_code;//交易所
	public String teller_pay;//柜员收费
	public String self_pay;//自助收费
	public HashtableMsg htm_result;//返回结果集
	/**
	 * Strings start empty and htm_result starts as an empty HashtableMsg, so no field is null
	 * until a caller assigns one.
	 */
	public RspT9061() {
		oper_flag = 0;
		acct_no = "";
		acct_type = "";
		cust_type_id = "";
		prod_code = "";
		exch_code = "";
		teller_pay = "";
		self_pay = "";
		htm_result = new HashtableMsg();
	}
}
