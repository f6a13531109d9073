package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:出入金流水查询请求
 * </P>
 * 
 */
public class ReqT3032 extends ReqBase
{
	/**
	 * amount is a double defaulting to 0; exch_pwd and exch_data travel as plain strings like the
	 * rest.
	 */
	public int oper_flag = 0;// 操作标识
	public String acct_no = "";// 资金帐号
	public String cust_id = "";// 客户代码
	public String send_state = "";// 发送状态
	public String account_type = "";// 账户类型
	public double amount = 0;// 发生金额
	public String exch_pwd = "";// 业务密码
	public String local_serial_no = "";// 本地流水号
	public String exch_data = "";// 交易数据

}
