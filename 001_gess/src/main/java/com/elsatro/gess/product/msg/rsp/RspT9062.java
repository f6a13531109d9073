package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * <p>Description: 产品账号收费设置查询</p>
 * <p>Function Name: 产品账号收费设置查询</p>
 */
public class RspT9062 extends RspBase {
	public int oper_flag;//操作标志
	public String acct_no;//账号
	public String acct_type;//账号类型
	public String cust_type_id;//客户类别
	public String prod_code;//品种
	public String exch_code;//交易所
	public String is_allow;//是否允许交易
	public HashtableMsg htm_result;//返回结果集
	/**
	 * Every String starts empty and htm_result starts as an empty HashtableMsg, so a fresh
	 * response has no null fields.
	 */
	public RspT9062() {
		oper_flag = 0;
		acct_no = "";
		acct_type = "";
		cust_type_id = "";
		prod_code = "";
		exch_code = "";
		is_allow = "";
		htm_result = new HashtableMsg();
	}
}
