package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:成交平盘
 * </P>
 * 
 */
public class ReqT4072 extends ReqBase
{
	/**
	 * All three identifying fields start as empty strings.
	 */
	public int oper_flag = 0;// 操作标识
	public String match_no = "";// 成交流水号（1）
	public String order_no = "";// 订单号（1）
	public String acct_no = "";// 资金账号（1）

}
