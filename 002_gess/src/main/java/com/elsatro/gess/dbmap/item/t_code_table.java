package com.elsatro.gess.dbmap.item;

//代码表 数据项对象类
public class t_code_table extends TabItemBase {
	/**
	 * Rows are grouped by code_type; code_id is unique only within its type.
	 */
	public String code_type = ""; //所属类别
	public String code_id = ""; //代码编号
	public String code_desc = ""; //代码描述
}
