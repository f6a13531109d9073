package com.elsatro.gess.gsi;

import java.nio.channels.SocketChannel;

/**
 * 
 * 类释义: 用以SocketChannelService向GSIDispatch通讯消息体<br>
 */
public class GsiRecvMsg {
	//节点
	public String NodeID = "";
	//节点类型
	public String NodeType = "";
	//接口API名称
	public String ApiName = "";
	//接口API数据类型
	public String DataType = "";
	//接口的数据内容
	public String SrcMsg = "";
	//源SocketChannel
	public SocketChannel sc = null;
	//中央返回的应答码
	public String AppCode = "";
	
	//接收时间
	public long RecvTime = 0;
	}
