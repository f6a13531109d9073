package com.elsatro.gess.dbmap.item;

//产品转码配置表 数据项对象类
public class t_config_prod_trans extends TabItemBase {
	/**
	 * Maps a product to a trading point per account, type or grade.
	 */
	public String acct_no = ""; //客户账号
	public String acct_type = ""; //客户类型
	public String grade_id = ""; //客户等级
	public String prod_code = ""; //产品代码
	public String exch_code = ""; //交易点代码
}
