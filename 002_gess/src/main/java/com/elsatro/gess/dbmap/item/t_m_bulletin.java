/*
 * Row object for the bulletin table. The four flag fields and s_teller_id default to empty
 * strings.
 */
package com.elsatro.gess.dbmap.item;

//普通公告表 数据项对象类
public class t_m_bulletin extends TabItemBase {
	public String bulletin_id = ""; //公告ID
	public String title = ""; //公告标题
	public String is_must_read = "";
	public String is_check_right = "";
	public String is_send = "";
	public String is_valid = "";
	public String s_teller_id = "";
}
