/*
 * Request message describing a customer type by id, name and owning branch, with two lists of
 * branch assignments and customer assignments, each empty for each instance.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

public class ReqT9015 extends ReqBase {
	public int oper_flag = 0;

	//类型编号
	public String cust_type_id="";						
	//客户类型名称
	public String cust_type_name="";					
	//所属网点
	public String branch_id="";							
	//网点客户分配信息
	public ArrayListMsg alm_branch_cust_type=new ArrayListMsg();
	//客户分配信息
	public ArrayListMsg alm_cust_type=new ArrayListMsg();
}
