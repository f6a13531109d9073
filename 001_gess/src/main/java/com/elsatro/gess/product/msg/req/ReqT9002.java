package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * Request for transaction 9002, which covers server records. server_code and server_name must be
 * unique.
 */
public class ReqT9002 extends ReqBase {
	/**
	 * Operation selector. The trans, query and broadcast addresses are filled only for management
	 * servers, and the risk_* fields only for risk servers; ports are strings.
	 */
	public int oper_flag = 0;

	//服务器标识（不可重复）
	public String server_code="";			
	//服务器名称（不可重复）
	public String server_name="";			
	//服务器所属机构
	public String branch_id="";				
	//代理单位编号
	public String apply_net_agent="";		
	//服务器所在地区代码 
	public String apply_city_code="";		
	//是否属于管理服务器
	public String is_apply_manager="";		
	//是否属于前端服务器 
	public String is_apply_client="";		
	//网络环境
	public String net_envionment="";		

	//服务器为管理服务器时填写
	//交易地址
	public String trans_ip="";				
	//交易端口
	public String trans_port="";			
	//查询地址
	public String query_ip="";				
	//查询端口
	public String query_port="";			
	//广播地址
	public String broadcast_ip="";			
	//广播端口
	public String broadcast_port="";		

	//服务器为风控服务器时填写
	//风控交易地址
	public String risk_trans_ip="";
	//风控交易端口
	public String risk_trans_port="";		
	//风控广播地址
	public String risk_broadcast_ip="";		
	//风控广播端口
	public String risk_broadcast_port="";			
}
