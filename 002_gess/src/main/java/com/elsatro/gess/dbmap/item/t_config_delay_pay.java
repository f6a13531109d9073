package com.elsatro.gess.dbmap.item;

//延期开户配置表 数据项对象类
public class t_config_delay_pay extends TabItemBase {
	/**
	 * The two delay flags separate operator-initiated from self-initiated delays.
	 */
	public String acct_no = ""; //客户账号
	public String acct_type = ""; //客户类型
	public String grade_id = ""; //客户等级
	public String prod_code = ""; //产品编号
	public String teller_pay = ""; //操作员延期
	public String self_pay = ""; //本人延期
}
