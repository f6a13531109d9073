package com.elsatro.gess.dbmap.item;

//资金出金配置表 数据项对象类
public class t_config_fund_out extends TabItemBase {
	/**
	 * Both limits default to 0.0, so an unloaded row allows nothing unless callers treat zero as
	 * unlimited.
	 */
	public String acct_no = ""; //客户账号
	public String acct_type = ""; //客户类型
	public String grade_id = ""; //客户等级
	public double one_limit_amount = 0.0; //单笔限额
	public double day_limit_amount = 0.0; //当日限额（合计）
}
