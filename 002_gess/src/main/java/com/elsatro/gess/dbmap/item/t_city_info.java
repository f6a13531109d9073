package com.elsatro.gess.dbmap.item;

//城市基本信息表 数据项对象类
public class t_city_info extends TabItemBase {
	/**
	 * Plain code-to-name lookup; both fields default to empty.
	 */
	public String city_code = ""; //城市代码
	public String city_name = ""; //城市名字
}
