package com.elsatro.gess.dbmap.item;

//交收日期配置表 数据项对象类
public class t_config_deli_date extends TabItemBase {
	/**
	 * date_type decides how deli_date, an int defaulting to 0, is read.
	 */
	public String acct_no = ""; //客户账号
	public String acct_type = ""; //客户类型
	public String grade_id = ""; //客户等级
	public String prod_code = ""; //产品编号
	public String date_type = ""; //交收日期模式
	public int deli_date = 0; //交收日期
}
