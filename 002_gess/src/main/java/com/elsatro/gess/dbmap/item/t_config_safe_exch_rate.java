package com.elsatro.gess.dbmap.item;

//安全换汇资金配置表 数据项对象类
public class t_config_safe_exch_rate extends TabItemBase {
	public String acct_no = ""; //客户账号
	public String acct_type = ""; //客户类型
	public String grade_id = ""; //客户等级
	/**
	 * Defaults to "100.00", a full ratio, stored as text.
	 */
	public String rate = "100.00"; //换汇比例
}
