/*
 * Response holder for a teller's id, name and branch, with a result flag and four ArrayListMsg
 * lists for menus, customer types, rights and role ids.
 */
package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

public class RspT8011 extends RspBase {
	public int oper_flag = 0;

	public String teller_id = "";
	public String teller_name = "";
	public String branch_id = "";
	
	/**
	 * The lists are created at construction, so readers need no null check unless a field is
	 * reassigned.
	 */
	public ArrayListMsg alm_menu_info = new ArrayListMsg();
	public ArrayListMsg alm_custtype_list = new ArrayListMsg();
	
	public ArrayListMsg alm_rightinfo_list = new ArrayListMsg();
	
	public ArrayListMsg alm_role_id = new ArrayListMsg();

	public RspT8011() {
	}
}
