/*
 * Request message describing one role: its id, name, description, bank code and branch id, and
 * three string switches that set sub-branch and parent-branch scope. Menu items, special rights
 * and authorized business items travel in three separate lists, each empty by default.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

public class ReqT8014 extends ReqBase {
	public int oper_flag = 0;

	//角色编号
	public String role_id = "";	
	//角色名称	
	public String role_name = "";
	//角色描述	
	public String role_desc = "";
	//银行机构代码	 
	public String bank_no = "";
	//网点编号	 
	public String branch_id = "";
	//子网点权限是否可用	 
	public String sub_can_use = "";
	//权限是否包含父网点权限	 
	public String is_contain_parent = "";
	//权限是否对子网点有效	 
	public String is_contain_sub = "";
	//菜单项	
	public ArrayListMsg alm_menu_info = new ArrayListMsg();
	//特定权限项
	public ArrayListMsg alm_rightinfo_list = new ArrayListMsg();
	//授权业务项
	public ArrayListMsg alm_authorize_list = new ArrayListMsg();
}
