/*
 * Result of deleting customer fee settings: the account and customer strings start empty,
 * oper_flag at 0, and htm_cust_info_list begins as an empty HashtableMsg rather than null.
 */
package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * <p>Description: 客户保证金/手续费设置删除</p>
 * <p>Function Name: 客户保证金/手续费设置删除</p>
 */
public class RspT9086 extends RspBase {
	public int oper_flag;//操作标志
	public String acct_no;//账号
	public String cust_id;//客户编号
	public String cust_abbr;//客户简称
	public HashtableMsg htm_cust_info_list;//返回的结果集
	public RspT9086() {
		oper_flag = 0;
		acct_no = "";
		cust_id = "";
		cust_abbr = "";
		htm_cust_info_list = new HashtableMsg();
	}
}
