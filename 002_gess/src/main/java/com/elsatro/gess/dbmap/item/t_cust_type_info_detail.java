package com.elsatro.gess.dbmap.item;

//客户类型明细表 数据项对象类
public class t_cust_type_info_detail extends TabItemBase {
	/**
	 * Links a customer type to the accounts in it.
	 */
	public String cust_type_id = ""; //客户类型
	public String acct_no = ""; //客户代码
}
