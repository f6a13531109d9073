package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * <p>Description: 产品账号收费设置维护</p>
 * <p>Function Name: 产品账号收费设置维护</p>
 */
public class RspT9063 extends RspBase {
	public int oper_flag;//操作标志
	public String acct_no;//账号
	public String acct_type;//账号类型
	public String cust_type_id;//客户类别
	public String trans_channel;//交易渠道
	public HashtableMsg htm_result;//返回结果集
	/**
	 * Fields start as empty strings and an empty HashtableMsg, so an unfilled response carries no
	 * nulls.
	 */
	public RspT9063() {
		oper_flag = 0;
		acct_no = "";
		acct_type = "";
		cust_type_id = "";
		trans_channel = "";
		htm_result = new HashtableMsg();
	}
}
