/*
 * Request message carrying a teller's id, name, password and branch id, plus two lists of role ids
 * and institution type ids. Both lists start empty for each new instance.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

public class ReqT8012 extends ReqBase {
	public int oper_flag = 0;

	//柜员号
	public String teller_id = "";
	//柜员姓名 
	public String teller_name = "";
	//柜员密码 采用DES加密
	public String teller_pwd = "";
	//网点编号
	public String branch_id = "";
	//角色编号
	public ArrayListMsg alm_role_id = new ArrayListMsg();
	//机构类型编号
	public ArrayListMsg alm_custtype_list = new ArrayListMsg();
}
