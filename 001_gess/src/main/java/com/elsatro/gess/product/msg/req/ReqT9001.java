/*
 * Request message describing a host device by id, name, IP address, operating system type and
 * version, and location, all empty by default.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT9001 extends ReqBase {
	public int oper_flag = 0;

	//设备编号
	public String host_id="";				
	//设备名称   不允许输入‘%’ 
	public String host_name="";				
	//IP地址 
	public String ipaddr="";				
	//操作系统类型 
	public String os_type="";				
	//操作系统版本号 
	public String os_ver="";				
	//地理位置
	public String location="";				
}
