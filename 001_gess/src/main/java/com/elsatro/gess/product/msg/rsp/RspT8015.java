package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/*
 2	oper_flag	0-查询成功	
		2-不存在	
		
 1	Role_id		M	
 1	Role_name		M	
 1	Role_desc		O	
 1	bank_no		O	
 1	branch_id		O	
 1	sub_can_use		M	
 2	menu_info		M	ArrayListMsg

	3	Menu_id	M		
	3	Flag		M	0-普通菜单
				1-弹出式菜单	
				2-操作权限菜单
				等
				
	3	Menu_level	M		
	3	Menu_name	M		
	3	Menu_desc	M		
	3	Menu_class_name	M		
	3	Is_can_use	M		
	
2	spec_right		M	ArrayListMsg
	3	Right_id	M		
	3	Right_name	M		
	3	Right_desc	M		
	3	Is_can_use	M		
	
2	authorize_list		M	ArrayListMsg
	3  Teller_id		M	
	3  Teller_name	M	
 */
/**
 * @exception 查询后台角色权限信息请求应答信息
 */
public class RspT8015 extends RspBase {
	/**
	 * The header comment lists role_id, role_name and sub_can_use as mandatory and role_desc as
	 * optional.
	 */
	public String role_id = "";
	public String role_name = "";
	public String role_desc = "";

	// 角色所对应的机构信息，主要用于接入方控制角色对营业部对应关系
	public String bank_no = "";
	/**
	 * bank_no and branch_id are optional per the header comment; they stay "" when absent.
	 */
	public String branch_id = "";
	public String sub_can_use = "";

	/**
	 * The menu_info rows carry Menu_id, Flag, Menu_level, Menu_name, Menu_desc, Menu_class_name
	 * and Is_can_use.
	 */
	public ArrayListMsg alm_menu_info = new ArrayListMsg();
	/**
	 * spec_right rows carry Right_id, Right_name, Right_desc and Is_can_use.
	 */
	public ArrayListMsg alm_spec_right = new ArrayListMsg();
	/**
	 * authorize_list rows carry Teller_id and Teller_name.
	 */
	public ArrayListMsg alm_authorize_list = new ArrayListMsg();

	/**
	 * No oper_flag field here, although the header comment lists one.
	 */
	public RspT8015() {
	}
}
