package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:银行流水查询请求
 * </P>
 * 
 */
public class ReqT3031 extends ReqBase
{
	/**
	 * All four query fields default to empty strings and oper_flag to 0.
	 */
	public int oper_flag = 0;// 操作标识
	public String cust_id = "";// 客户编号
	public String b_trans_type = "";// 业务标识
	public String b_in_account_flow = "";// 银行入账流水号
	public String acct_no = "";// 客户账号

}
