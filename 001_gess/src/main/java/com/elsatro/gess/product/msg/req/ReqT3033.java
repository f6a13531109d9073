package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:出入金银行对账请求
 * </P>
 * 
 */
public class ReqT3033 extends ReqBase
{
	/**
	 * All filter fields start as empty strings and oper_flag as 0.
	 */
	public int oper_flag = 0;// 操作标识
	public String exch_date = "";// 交易日期
	public String cust_id = "";// 客户号
	public String trans_type = "";// 业务标识
	public String deal_flag = "";// 处理标志

}
