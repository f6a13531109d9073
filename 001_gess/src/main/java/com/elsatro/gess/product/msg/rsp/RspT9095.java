/*
 * Result of adding manager interest settings: strings start empty, oper_flag at 0 and htm_result
 * as an empty HashtableMsg, so no field is null.
 */
package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * <p>Description: 客服经理利息设置新增</p>
 * <p>Function Name: 客服经理利息设置新增</p>
 */
public class RspT9095 extends RspBase {
	public int oper_flag;//操作标志
	public String acct_type;//账户类型
	/**
	 * Order, dates and rates all travel as text and start empty.
	 */
	public String seq_no;//生效顺序
	public String s_valid_exch_date;//生效开始日期
	public String e_valid_exch_date;//生效结束日期
	public String inte_rate;//利息比例
	public String inte_tax_rate;//利息税比例
	public String puni_rate;//处罚利息比例
	public HashtableMsg htm_result;//返回结果
	public RspT9095() {
		oper_flag = 0;
		acct_type = "";
		seq_no = "";
		s_valid_exch_date = "";
		e_valid_exch_date = "";
		inte_rate = "";
		inte_tax_rate = "";
		puni_rate = "";
		htm_result = new HashtableMsg();
	}
}
