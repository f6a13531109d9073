package com.elsatro.gess.dbmap.item;

//中委罚息配置表 数据项对象类
public class t_config_ag_fine extends TabItemBase {
	/**
	 * A config row may match by account, customer type or grade.
	 */
	public String acct_no = ""; //客户账号
	public String acct_type = ""; //客户类型
	public String grade_id = ""; //客户等级
	public String prod_code = ""; //产品编号
	/**
	 * Zero means no maximum day count was loaded.
	 */
	public int max_date = 0; //最大天数
}
