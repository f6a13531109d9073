package com.elsatro.gess.dbmap.item;

//开户手续费配置表 数据项对象类
public class t_config_open_fare extends TabItemBase {
	/**
	 * The three share rates split the account-opening fee between exchange, member and branch.
	 */
	public String acct_type = ""; //客户类型
	public String branch_id = ""; //机构代码
	public String grade_id = ""; //客户等级
	public double open_fare = 0.0; //开户手续费
	public double bourse_rate = 0.0; //交易所占比
	public double member_rate = 0.0; //会员占比
	public double branch_self_rate = 0.0; //部门自营占比
}
