/*
 * Holds one GSI node's configured identity and login details, together with the state of its
 * current socket channel: online flag, remote address, timing values for test packets and
 * relinking, and the number of link attempts. It has only public mutable fields and no logic.
 */
package com.elsatro.gess.gsi;

import java.nio.channels.SocketChannel;

/**
 * 
 * 类释义: 为了Socket和GSIDispatch交互信息<br>
 */
public class GsiNodeInfo {
	//GSI节点信息
	public String NodeID = "";
	public String NodeIp = "";
	public String NodeType = "";
	public String MemberID = "";
	public String TraderID = "";
	public String TraderPwd = "";
	public String TraderCertPwd = "";
	public String BankNo = "";
	public String MerCode = "";
	
	//当前是否在线
	public boolean Online = false;
	//当前连接
	public SocketChannel sc = null;
	//以下为当前通道的信息，如果不在线，为空
	public String RemoteIp = "";
	public int RemotePort = 0;
	public long TestInvTime = 0; 
	public long LinkInvTime = 0;
	//联通后最后一次收到报文的时间
	public long LastRecvTime = 0;
	//测试包的下次重发时间
	public long NextSendTestTime = 0;
	//下次重联时间
	public long NextLinkTime = 0;
	
	//连接尝试次数
	public long LinkTryNum = 0;
}
