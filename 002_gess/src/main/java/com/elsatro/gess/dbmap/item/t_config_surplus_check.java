package com.elsatro.gess.dbmap.item;

//减仓核对配置表 数据项对象类
public class t_config_surplus_check extends TabItemBase {
	/**
	 * check_flag says whether surplus reduction needs a manual check.
	 */
	public String acct_no = ""; //客户账号
	public String acct_type = ""; //客户类型
	public String grade_id = ""; //客户等级
	public String check_flag = ""; //是否需要手动减仓核对
}
