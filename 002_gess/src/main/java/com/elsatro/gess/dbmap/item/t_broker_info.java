package com.elsatro.gess.dbmap.item;

//通道信息表 数据项对象类
public class t_broker_info extends TabItemBase {
	/**
	 * Key field; the other fields describe the channel it names.
	 */
	public String broker_id = "";
	public String broker_name = ""; //通道描述
	public String bank_no = ""; //银行代码
	public String branch_id = ""; //机构号
	public String cert_type = ""; //证券代码
	public String cert_num = ""; //券商资金账号
}
