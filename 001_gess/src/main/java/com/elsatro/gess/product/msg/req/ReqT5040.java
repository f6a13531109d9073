package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:仓单持仓成本查询
 * </P>
 * 
 */
public class ReqT5040 extends ReqBase
{
	/**
	 * std_amount and cost_money are doubles at 0; the exchange date bounds are strings.
	 */
	public int oper_flag = 0;// 操作标识
	public String effect_date = "";// 生效日期
	public String seq_no = "";// 序号
	public String acct_no = "";// 资金账户
	public String variety_id = "";// 品种代码
	public String trans_type = "";// 交易类型
	public double std_amount = 0;// 数量
	public double cost_money = 0;// 金额
	public String cost_data_src = "";// 成本来源
	public String s_exch_date = "";// 起始交易日
	public String e_exch_date = "";// 终止交易日

}
