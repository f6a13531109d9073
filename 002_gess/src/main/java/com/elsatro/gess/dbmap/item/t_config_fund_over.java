package com.elsatro.gess.dbmap.item;

//资金透支配置表 数据项对象类
public class t_config_fund_over extends TabItemBase {
	/**
	 * Default 0.0 means no overdraft is allowed.
	 */
	public String acct_no = ""; //客户账号
	public String acct_type = ""; //客户类型
	public String grade_id = ""; //客户等级
	public double max_amount = 0.0; //最大透支金额
}
