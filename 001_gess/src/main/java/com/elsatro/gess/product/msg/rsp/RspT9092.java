/*
 * Result of adding manager fee information: strings start empty, oper_flag at 0 and htm_result as
 * an empty HashtableMsg.
 */
package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * <p>Description: 客服经理收费信息新增</p>
 * <p>Function Name: 客服经理收费信息新增</p>
 */
public class RspT9092 extends RspBase {
	public int oper_flag;//操作标志
	public String acct_type;//客户账号类型
	public String branch_id;//机构编号
	public String grade_id;//客服经理编号
	public double open_fare;//开仓费
	/**
	 * The fare and the three ratios are doubles starting at 0.0, unlike the string fields above.
	 */
	public double bourse_rate;//交易所返还比
	public double member_rate;//会员返还比
	public double branch_self_rate;//本部自留比
	public HashtableMsg htm_result;//返回结果
	public RspT9092() {
		oper_flag = 0;
		acct_type = "";
		branch_id = "";
		grade_id = "";
		open_fare = 0.0d;
		bourse_rate = 0.0d;
		member_rate = 0.0d;
		branch_self_rate = 0.0d;
		htm_result = new HashtableMsg();
	}
}
