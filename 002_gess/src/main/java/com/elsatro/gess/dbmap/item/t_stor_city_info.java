package com.elsatro.gess.dbmap.item;

//仓库设置表 数据项对象类
public class t_stor_city_info extends TabItemBase {
	/**
	 * is_default_stor marks a city's default pickup warehouse.
	 */
	public String stor_id = ""; //仓库代码
	public String city_code = ""; //城市代码
	public String is_default_stor = ""; //默认提货仓库
}
