package com.elsatro.gess.dbmap.item;

//ETF申赎费率配置表（客户） 数据项对象类
public class t_etf_fare_detail extends TabItemBase {
	/**
	 * Three fee strings, for subscribe, subscription and redemption, all stored as text.
	 */
	public String etf_collect_type = ""; //ETF征收方式
	public String etf_id = ""; //ETF产品编号
	public String acct_no = ""; //客户账号
	public String subscribe_fare_value = ""; //认购费用
	public String subscription_fare_value = ""; //申购费用
	public String redemption_fare_value = ""; //赎回费用
}
