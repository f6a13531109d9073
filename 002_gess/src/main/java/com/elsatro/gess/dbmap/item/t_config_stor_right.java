package com.elsatro.gess.dbmap.item;

//客户仓单权限配置表 数据项对象类
public class t_config_stor_right extends TabItemBase {
	/**
	 * is_allow gates warehouse-receipt trading per product.
	 */
	public String acct_no = ""; //客户账号
	public String acct_type = ""; //客户类型
	public String grade_id = ""; //客户等级
	public String prod_code = ""; //产品代码
	public String is_allow = ""; //是否允许仓单交易
}
