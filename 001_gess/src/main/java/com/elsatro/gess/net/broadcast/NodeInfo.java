/*
 * Holds one connected node's identity, its branch, addresses, subscription data and SocketChannel.
 * getUniqueKey joins user_type, user_id and user_key with colons, and LoginUserManager uses that
 * key to store the node's last send index.
 */
package com.elsatro.gess.net.broadcast;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.common.msg.MsgBase;

import java.nio.channels.SocketChannel;

/**
 * 节点消息类
 */
public class NodeInfo extends MsgBase
{
	public String  	        term_type  	= ""; 	// 终端类型
	public String   		user_key  	= "";   // 终端KEY值
	public String			user_type	= ""; 	// 用户类型,1=操作员
	public String			user_id		= ""; 	// 用户代码
	public String			user_pwd	= ""; 	// 密码
	public String			branch_id	= ""; 	// 网点代码
	public String  	 	  	lan_ip	  	= ""; 	// LAN IP地址
	public String			www_ip		= ""; 	// WWW IP地址
	public String			again_flag	= "0"; 	// 是否重新订阅
	
	public ArrayListMsg     cust_type_id = new ArrayListMsg(); // 可订阅的客户类型ID列表
	
	public SocketChannel	sc;					// 连接客户端的SocketChannel对象
	
	public String getUniqueKey()
	{
		return user_type+":"+user_id+":"+user_key;
	}
}
