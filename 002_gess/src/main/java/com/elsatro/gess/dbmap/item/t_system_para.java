package com.elsatro.gess.dbmap.item;

//系统参数 数据项对象类
public class t_system_para extends TabItemBase {
	/**
	 * Values are text regardless of para_type, so parse them by type.
	 */
	public String para_id = ""; //参数代码
	public String para_desc = ""; //参数描述
	public String para_type = ""; //参数类型
	public String para_value = ""; //系统参数值
}
