package com.elsatro.gess.dbmap.item;

//基准资金配置表 数据项对象类
public class t_config_base_fund extends TabItemBase {
	public String acct_no = ""; //客户账号
	public String acct_type = ""; //客户类型
	public String grade_id = ""; //客户等级
	/**
	 * Amount held as a double; default 0.0 means no base fund.
	 */
	public double base_fund = 0.0; //基准金额
}
