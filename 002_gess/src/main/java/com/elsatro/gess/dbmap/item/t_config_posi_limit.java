package com.elsatro.gess.dbmap.item;

//限仓配置表 数据项对象类
public class t_config_posi_limit extends TabItemBase {
	public String acct_no = ""; //客户账号
	public String acct_type = ""; //客户类型
	public String grade_id = ""; //客户等级
	public String prod_code = ""; //产品编号
	/**
	 * Defaults of 999999999 act as no limit, so unset limits never block a position.
	 */
	public int long_limit = 999999999; //买类限仓
	public int short_limit = 999999999; //卖类限仓
	public int total_limit = 999999999; //合计限仓
	public int net_limit = 999999999; //合计净头限仓
	/**
	 * Hedge limits default to -1, marking them as not set, unlike the others.
	 */
	public int hedge_long_limit = -1; //买类套保
	public int hedge_short_limit = -1; //卖类套保
}
