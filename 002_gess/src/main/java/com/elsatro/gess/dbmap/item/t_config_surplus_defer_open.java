package com.elsatro.gess.dbmap.item;

//减仓延期开仓配置表 数据项对象类
public class t_config_surplus_defer_open extends TabItemBase {
	/**
	 * check_flag here controls deferred opening after a surplus reduction.
	 */
	public String acct_no = ""; //客户账号
	public String acct_type = ""; //客户类型
	public String grade_id = ""; //客户等级
	public String check_flag = ""; //是否需要延期开仓
}
