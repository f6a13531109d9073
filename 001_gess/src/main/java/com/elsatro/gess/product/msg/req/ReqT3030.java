package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:从第三方向投资者结算账户出入金请求
 * </P>
 * 
 */
public class ReqT3030 extends ReqBase
{
	/**
	 * happened_cash is a double defaulting to 0; every other field starts as an empty string.
	 */
	public int oper_flag = 0;// 操作标识
	public String acct_no = "";// 资金帐号
	public String access_flag = "";// 出入金标识
	public String account_type = "";// 账户类型
	public double happened_cash = 0;// 发生金额
	public String cust_id = "";// 客户代码
	public String send_state = "";// 发送状态

}
