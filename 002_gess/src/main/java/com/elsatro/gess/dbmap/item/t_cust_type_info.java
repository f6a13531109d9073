package com.elsatro.gess.dbmap.item;

//客户类型信息表 数据项对象类
public class t_cust_type_info extends TabItemBase {
	public String cust_type_id = ""; //客户类型
	public String cust_type_name = ""; //客户描述
	public String branch_id = ""; //机构代码
	public String o_term_type = ""; //终端号
	public String o_teller_id = ""; //添加柜员
	/**
	 * o_date and m_date have no initializer, so they are null when unset, unlike the other fields.
	 */
	public String o_date; //添加时间
	public String m_term_type = ""; //修改终端号
	public String m_teller_id = ""; //修改柜员
	public String m_date; //修改时间
}
