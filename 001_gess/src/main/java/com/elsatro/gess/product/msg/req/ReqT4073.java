package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 
 * <p>
 * Description:平盘流水查询
 * </P>
 * 
 */
public class ReqT4073 extends ReqBase
{
	/**
	 * Every field except oper_flag is a string, including the time, state and price bounds, and
	 * all start empty.
	 */
	public int oper_flag = 0;// 操作标识
	public String exch_date = "";// 交易日期
	public String seq_no = "";// 序号
	public String acct_no = "";// 资金账号
	public String prod_code = "";// 合约代码
	public String send_type = "";// 报盘方式
	public String send_stat = "";// 发送状态
	public String auto_send_time_s = "";// 自动报盘开始
	public String auto_send_time_e = "";// 自动报盘终止
	public String auto_send_stat_s = "";// 报盘状态开始
	public String auto_send_stat_t = "";// 报盘状态终止
	public String auto_send_way = "";// 外盘平仓方向
	public String auto_send_comp = "";// 自动报盘图标
	public String auto_send_price = "";// 成交均价
	public String try_b_exch_time = "";// 报盘时间

}
