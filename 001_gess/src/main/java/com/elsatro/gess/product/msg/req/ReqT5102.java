package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:commodity:仓单标准仓单提货申请复核
 * </P>
 * 
 */
public class ReqT5102 extends ReqBase
{
	/**
	 * All fields start as empty strings, including the date range bounds.
	 */
	public int oper_flag = 0;// 操作标识
	public String local_sheet_no = "";// 远期提货申请单号
	public String sheet_no = "";// 远期提货申请查询单号
	public String acct_no = "";// 资金账号
	public String cust_id = "";// 客户号
	public String start_date = "";// 开始日期
	public String end_date = "";// 终止日期

}
