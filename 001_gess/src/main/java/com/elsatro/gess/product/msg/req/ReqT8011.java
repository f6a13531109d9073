/*
 * Request message with a teller id, a branch id and a list of role ids, the list created empty for
 * each instance.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

public class ReqT8011 extends ReqBase {
	public int oper_flag = 0;

	//柜员号
	public String teller_id = "";
	//网点编号(待修改数据，用于判断是否跨网点)
	public String branch_id = "";
	//角色编号
	public ArrayListMsg alm_role_id = new ArrayListMsg();
}
