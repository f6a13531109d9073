package com.elsatro.gess.dbmap.item;

//状态参数 数据项对象类
public class t_system_stat extends TabItemBase {
	/**
	 * System date and trade date are kept apart and may differ.
	 */
	public String sys_date = ""; //系统日期
	public String exch_date = ""; //交易日期
	public String m_sys_stat = ""; //自营系统状态
	public String b_sys_stat = ""; //代理系统状态
}
