/*
 * Row object for the ETF product table. Every field is a String defaulting to empty, so amounts,
 * limits and unit shares are held as text and must be parsed before arithmetic. Up to five
 * numbered groups each pair a product code with a day balance and a last balance.
 */
package com.elsatro.gess.dbmap.item;

//ETF产品信息表 数据项对象类
public class t_etf_product_info extends TabItemBase {
	public String exch_date = ""; //交易日期
	public String etf_id = ""; //ETF产品编号
	public String etf_name = ""; //ETF产品简称
	public String prod_code1 = ""; //申购赎回代码1
	public String day_cash_balance1 = ""; //申购赎回金额1
	/**
	 * Unlabelled companion to day_cash_balance1. Groups 2 to 5 repeat the same code, day and last
	 * triple.
	 */
	public String last_cash_balance1 = "";
	public String prod_code2 = ""; //申购赎回代码2
	public String day_cash_balance2 = ""; //申购赎回金额2
	public String last_cash_balance2 = "";
	public String prod_code3 = ""; //申购赎回代码3
	public String day_cash_balance3 = ""; //申购赎回金额3
	public String last_cash_balance3 = "";
	public String prod_code4 = ""; //申购赎回代码4
	public String day_cash_balance4 = ""; //申购赎回金额4
	public String last_cash_balance4 = "";
	public String prod_code5 = ""; //申购赎回代码5
	public String day_cash_balance5 = ""; //申购赎回金额5
	public String last_cash_balance5 = "";
	public String min_exch_weight = ""; //申赎最小单位
	public String day_subscription_limit = ""; //日申购上限
	public String day_redemption_limit = ""; //日赎回上限
	public String subs_rede_flag = ""; //申赎类型
	public String weight_of_share = ""; //申购赎回基准单位份额
}
