/*
 * Response holder for a detailed branch record, including parent, limit, address, header, memo,
 * bank and settlement account fields, with a result flag.
 */
package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

public class RspT9011 extends RspBase {
	public int oper_flag = 0;

	public String branch_id = "";
	public String branch_name = "";
	public String branch_level = "";
	public String parent_branch_id = "";
	public String parent_branch_name = "";
	public String upper_limit = "";
	public String address = "";
	
	public String header = "";
	public String memo = "";
	
	public String bank_no = "";
	public String city_code = "";
	public String is_self_bank = "";
	public String settle_account_no = "";
	
	/**
	 * Four ArrayListMsg lists hold menus, branch special rights, contact info and IC manager
	 * entries; each starts empty rather than null.
	 */
	public ArrayListMsg alm_menu_info = new ArrayListMsg();
	public ArrayListMsg alm_branch_spec_right = new ArrayListMsg();
	public ArrayListMsg alm_contact_info = new ArrayListMsg();
	public ArrayListMsg alm_ic_manager = new ArrayListMsg();
	
	public RspT9011() {
	}
}
