/*
 * Request message describing one branch: its id, name, level, parent id, margin ratio, address,
 * phone, memo, bank code, area code, self-built flag and settlement account, all kept as strings.
 * Menus, special rights, contacts and risk margin ratios travel in four lists, each created empty
 * for each instance.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

public class ReqT9012 extends ReqBase {
	public int oper_flag = 0;

	//网点编号
	public String branch_id="";						
	//网点名称
	public String branch_name="";					
	//网点级别
	public String branch_level="";					
	//父网点编号
	public String parent_branch_id="";				
	//网点保证金比例
	public String upper_limit="";					
	//网点联系地址
	public String address="";						
	//联系电话
	public String header="";						
	//备注
	public String memo="";							
	//银行机构代码
	public String bank_no="";						
	//地区代码
	public String city_code="";				
	//是否为自建网点
	public String is_self_bank="";					
	//结算账户
	public String settle_account_no="";				
	//菜单项
	public ArrayListMsg alm_menu_info=new ArrayListMsg();
	//特定权限项
	public ArrayListMsg alm_branch_spec_right=new ArrayListMsg();
	//联系地址项
	public ArrayListMsg alm_contact_info=new ArrayListMsg();
	//风控保证金比例项
	public ArrayListMsg alm_ic_manager=new ArrayListMsg();

}
