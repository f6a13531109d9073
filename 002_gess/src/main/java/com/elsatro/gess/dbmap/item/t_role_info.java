package com.elsatro.gess.dbmap.item;

//角色信息表 数据项对象类
public class t_role_info extends TabItemBase {
	/**
	 * sub_can_use controls whether lower branches can see the role.
	 */
	public String role_id = ""; //角色代码
	public String role_name = ""; //角色名字
	public String role_desc = ""; //备注
	public String bank_no = ""; //银行代码
	public String branch_id = ""; //机构代码
	public String sub_can_use = ""; //是否下级可见
}
