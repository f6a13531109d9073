package com.elsatro.gess.dbmap.item;

//分品种透支配置表 数据项对象类
public class t_config_stor_over extends TabItemBase {
	/**
	 * Limits are per variety, not per product; default 0.0 means none.
	 */
	public String acct_no = ""; //客户账号
	public String acct_type = ""; //客户类型
	public String grade_id = ""; //客户等级
	public String variety_id = ""; //品种代码
	public double max_amount = 0.0; //最大透支金额
}
