package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * Request for transaction 9018, which maintains a node.
 */
public class ReqT9018 extends ReqBase {
	/**
	 * Operation selector. The fields marked below must not contain '%'; leave host_id or branch_id
	 * empty when they are not needed.
	 */
	public int oper_flag = 0;

	//节点编号 不允许输入‘%’ 
	public String node_id="";			
	//设备编号 无需该设备时填空
	public String host_id="";			
	//节点类型 不允许输入‘%’
	public String node_type="";			
	//节点名称 不允许输入‘%’ 
	public String node_name="";			
	//所属网点ID 无需定位到网点查询时填空
	public String branch_id="";			
	//节点属性 不允许输入‘%’ 
	public String node_prperty="";		
	//请求端口  不允许输入‘%’ 
	public String port_req="";			
	//广播端口 不允许输入‘%’ 
	public String port_brc="";			
	//密码
	public String password="";			
	//是否验证密码
	public String is_check_pwd="";		
	//授权IP
	public String grant_ip="";			
	//是否验证IP
	public String is_check_ip="";		
	//是否可用
	public String is_avail="";			
}
