/*
 * Row object holding m_sys_stat and a function code, both empty by default.
 */
package com.elsatro.gess.dbmap.item;

//系统功能权限表 数据项对象类
public class t_system_access extends TabItemBase {
	public String m_sys_stat = "";
	public String exch_code = ""; //功能代码
}
