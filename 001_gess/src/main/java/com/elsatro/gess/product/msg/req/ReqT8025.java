package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * Request for transaction 8025, the node search.
 */
public class ReqT8025 extends ReqBase {
	/**
	 * Operation selector. node_id and node_type must not contain '%', because wildcards are added.
	 */
	public int oper_flag = 0;

	//节点编号  不允许输入‘%’ 自动添加‘%’
	public String node_id="";				
	//节点类型  不允许输入‘%’ 自动添加‘%’
	public String node_type="";				
	//网点编号
	public String branch_id="";				
}
