/*
 * Request message naming a branch, with four string switches that choose whether menus, special
 * rights, contacts and margin ratios are queried.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT9011 extends ReqBase {
	public int oper_flag = 0;

	//网点编号
	public String branch_id="";				
	//是否查询菜单
	public String is_qry_menu="";			
	//是否查询特定权限
	public String is_qry_spec_right="";		
	//是否查询联系方式
	public String is_qry_contact="";		
	//是否查询保证金比例
	public String is_qry_ic_margin="";		
}
