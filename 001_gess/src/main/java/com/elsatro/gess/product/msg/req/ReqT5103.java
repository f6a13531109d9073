package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:commodity:仓单标准仓单提货知会
 * </P>
 * 
 */
public class ReqT5103 extends ReqBase
{
	/**
	 * All fields start as empty strings, including the date range bounds.
	 */
	public int oper_flag = 0;// 操作标识
	public String local_sheet_no = "";// 本地申请单号
	public String sheet_no = "";// 申请单号
	public String acct_no = "";// 资金账号
	public String cust_id = "";// 客户号
	public String start_date = "";// 申请有效期拷贝起始日
	public String end_date = "";// 申请有效期拷贝终止日

}
