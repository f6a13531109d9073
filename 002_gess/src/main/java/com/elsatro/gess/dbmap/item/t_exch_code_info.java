package com.elsatro.gess.dbmap.item;

//系统功能表 数据项对象类
public class t_exch_code_info extends TabItemBase {
	/**
	 * is_avail flags whether the function may be called.
	 */
	public String exch_code = ""; //功能代码
	public String exch_remark = ""; //功能描述
	public String business_type = ""; //功能权限
	public String is_avail = ""; //是否可用
}
