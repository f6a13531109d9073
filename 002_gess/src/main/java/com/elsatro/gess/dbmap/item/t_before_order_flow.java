package com.elsatro.gess.dbmap.item;

//委托流水表 数据项对象类
public class t_before_order_flow extends TabItemBase {
	/**
	 * All numeric order values are held as text and must be parsed.
	 */
	public String app_code = ""; //应用单位代码
	public String seq_no = ""; //申报序号
	public String acct_no = ""; //客户账号
	public String exch_code = ""; //交易模块标识
	public String prod_code = ""; //商品代码
	public String entr_price = ""; //委托价格
	public String entr_amt = ""; //委托数量
	public String member_id = ""; //交易商代码
	public String trader_id = ""; //交易帐号代码
	public String order_msg = ""; //委托业务代码
	public String exch_date = ""; //交易日期
	public String send_type = ""; //是否一次发送
	public String send_stat = ""; //委托发送状态
	/**
	 * The start and end auto-send times share the hour_minute format noted here.
	 */
	public String auto_send_time_s = ""; //自动发送时间（小时_分钟）
	public String auto_send_time_e = "";
	public String auto_send_stat_s = ""; //自动发送状态（起始）
	/**
	 * Auto-send moves the order from the start state to the target state.
	 */
	public String auto_send_stat_t = ""; //自动发送状态（目标）
	public String auto_send_way = ""; //自动发送渠道
	public String auto_send_comp = ""; //自动发送比较符
	public String auto_send_price = ""; //自动发送价格
	public String o_term_type = ""; //操作终端类型
	public String o_teller_id = ""; //操作员代码
	public String o_date = ""; //增加日期
}
