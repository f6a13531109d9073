package com.elsatro.gess.dbmap.item;

//同账号多用户配置表 数据项对象类
public class t_config_self_login extends TabItemBase {
	/**
	 * self_login holds the flag allowing several users per account.
	 */
	public String acct_no = ""; //客户账号
	public String acct_type = ""; //客户类型
	public String grade_id = ""; //客户等级
	public String self_login = ""; //同账号能否多用户登录
}
