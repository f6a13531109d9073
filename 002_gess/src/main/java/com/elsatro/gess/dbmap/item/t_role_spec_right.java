package com.elsatro.gess.dbmap.item;

//角色-特定权限表 数据项对象类
public class t_role_spec_right extends TabItemBase {
	/**
	 * Join table between roles and specific rights.
	 */
	public String role_id = ""; //角色代码
	public String spec_right_id = ""; //特定权限代码
}
