package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:委托平盘
 * </P>
 * 
 */
public class ReqT4071 extends ReqBase
{
	/**
	 * cov_price is a string while cov_amount is an int defaulting to 0.
	 */
	public int oper_flag = 0;// 操作标识
	public String acct_no = "";// 资金账号（1）
	public String prod_code = "";// 品种代码（1）
	public String cov_bs = "";// 平仓买卖
	public String cov_price = "";// 平仓价格
	public int cov_amount = 0;// 平仓数量

}
