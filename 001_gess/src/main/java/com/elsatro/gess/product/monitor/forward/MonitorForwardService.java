/*
 * Relays monitor traffic between monitor clients and the service nodes. init starts one
 * SocketManagerThread, which every connection shares for reads, writes and close callbacks, and
 * then four listening servers whose accepts all reach onAccept; onAccept tags each channel with a
 * role in bussiMethodMap according to its local port. A client request either runs locally through
 * a TransBase class listed in Global.sBusiClassMap or is forwarded to the node channel registered
 * under "hostId-nodeId". In the forwarding case clientSocketMap records which client sent the
 * request, so the node's reply can be routed back. Node broadcasts are copied to every client
 * broadcast channel, and each node registration or disconnect pushes a link-state list to the
 * clients.
 */
package com.elsatro.gess.product.monitor.forward;

import com.elsatro.gess.Constant;
import com.elsatro.gess.Global;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.common.msg.MsgBase;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.common.msg.TransReqMsg;
import com.elsatro.gess.common.msg.TransRspMsg;
import com.elsatro.gess.common.nio.SocketManagerThread;
import com.elsatro.gess.common.nio.SocketServerThread;
import com.elsatro.gess.net.broadcast.bcmsg.BcMsgNodeLinkStateChg;
import com.elsatro.gess.net.transform.TransformUtil;
import com.elsatro.gess.trans.TransBase;

import java.nio.ByteBuffer;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 监控端口设计:
 * 1、有效服务端口（默认值）：
 *      客户端请求    32000    监控Socket【可以视同为一个普通业务处理着】
 *                  33000    广播Socket【把节点的广播报文转发给各个监控客户端】
 *      节点请求     30000    节点注册及转发监控请求Socket【转发各个监控客户端的请求报文】
 *      节点广播     31000    接收节点广播Socket【转发给各个监控客户端的广播Socket】
 * 
 * 监控端口设计说明：
 * 1、各个监控客户端统一发送监控请求报文给客户端请求端口，带有node_id和host_id
 * 2、对收到的请求报文做出解析，根据不同的host_id和node_id转发给对应的服务节点；并对服务节点的应答报文转发回原来的监控客户端。
 * 3、服务节点通过节点请求端口发送注册报文(1926)，注册其host_id和node_id。
 * 4、节点连接状态发生变化时，广播给所有监控客户端。
 * 
 * */
public class MonitorForwardService {
	// 监听的IP
	private String ip = "127.0.0.1";
	// 获取请求报文的类路径前缀
	private static final String classPathPrefix = "com.elsatro.gess.product.msg.req.ReqT";
	// 管理端监控端口
	private int mgrPort = 32000;
	// 管理端广播端口
	private int mgrBrcPort = 33000;
	// 服务节点监听端口
	private int nodePort = 30000;
	// 服务节点广播端口
	private int nodeBrcPort = 31000;
	// 连接socket-channel的Socket处理类
	private SocketManagerThread smtClient;
	// 业务处理Socket的映射关系
	private Map<SocketChannel,String> bussiMethodMap = new ConcurrentHashMap<>();
	// 节点发送请求的Socket接收类 <hostId-nodeId,SocketChannel>
	private Map<String,SocketChannel> nodeReqSocketMap = new ConcurrentHashMap<>();
	// 存储客户端的连接
	private Map<String,SocketChannel> clientSocketMap = new ConcurrentHashMap<String, SocketChannel>(1000);
	// 网关服务器转发管理端请求
	private SocketServerThread forwardServer = null;
	// 网关广播服务器转发管理端广播
	private SocketServerThread forwardBrcServer = null;
	// 网关节点请求管理节点服务
	private SocketServerThread nodeServer = null;
	// 网关节点广播管理节点服务
	private SocketServerThread nodeBrcServer = null;
	
	// jar包管理客户端常量
	private static final String mgrMethod = "mgrMethod";
	// jar管理端口广播
	private static final String mgrBrcMethod = "mgrBrcMethod";
	// jar节点请求
	private static final String nodeMethod = "nodeMethod";
	// jar节点广播
	private static final String nodeBrcMethod = "nodeBrcMethod";
	
	// 节点注册交易码：1926
	private static final String regExchCode = "1926";
	// 测试交易码：1902
	private static final String testExchCode = "1902";
	
	/**
	 * 初始化方法
	 * @throws Exception 
	 * */
	public void init() throws Exception{
		// The configured Constant values replace the field initializers, so once init has run the
		// listening address and ports always come from configuration.
		this.ip = Constant.CFG_LOCAL_HOST_IP;							// 读取地址
		this.mgrPort = Constant.CFG_MONITOR_LISTEN_MGR_PORT;			// 管理端监控端口
		this.mgrBrcPort = Constant.CFG_MONITOR_LISTEN_MGR_BRC_PORT;		// 管理端广播端口
		this.nodePort = Constant.CFG_MONITOR_LISTEN_NODE_PORT;			// 服务节点监听端口
		this.nodeBrcPort = Constant.CFG_MONITOR_LISTEN_NODE_BRC_PORT;	// 服务节点广播端口
		
		// The callbacks below are registered by string name, so the strings must match the public
		// method names in this class exactly.
		smtClient = new SocketManagerThread();		// Socket处理类
		
		// 注册Socket信息
		smtClient.setName("SMT-ForwardServer-Client");	// 线程名字
		smtClient.regReadFullMsgMethod(this, "onRevClientMsg");		// 接收报文回调函数
		smtClient.regSocketClosed(this, "onClientSocketClosed");	// Socket关闭回调函数
		// The manager thread starts before any server accepts connections, so onAccept can hand
		// channels to it straight away.
		smtClient.start();											// 开启线程
		
		
		// 初始化管理端转发Socket服务器
		forwardServer = new SocketServerThread();
		forwardServer.setName("MonitorForwardThread-"+mgrPort);
		forwardServer.setListenAddress(ip, mgrPort);
		// All four servers share onAccept, and that method tells them apart only by the local port
		// of the accepted channel.
		forwardServer.regAcceptMethod(this, "onAccept");
		// 加载Socket处理类
		forwardServer.init();
		// 开启Socket服务器
		forwardServer.start();
		
		// 初始化管理端广播Socket服务器
		forwardBrcServer = new SocketServerThread();
		forwardBrcServer.setName("MonitorForwardBrcThread-"+mgrBrcPort);
		forwardBrcServer.setListenAddress(ip, mgrBrcPort);
		forwardBrcServer.regAcceptMethod(this, "onAccept");
		// 加载Socket处理类
		forwardBrcServer.init();
		// 开启Socket服务器
		forwardBrcServer.start();

		// 注意这里，节点请求的只是为了和Gess节点的通信，与监控客户端无关，只是为了在收到监控请求后，正确转发给Gess节点。
		nodeServer = new SocketServerThread();
		nodeServer.setName("MonitorNodeThread-"+nodePort);
		nodeServer.setListenAddress(ip, nodePort);
		nodeServer.regAcceptMethod(this, "onAccept");
		// 加载Socket处理类
		nodeServer.init();
		// 开启Socket服务器
		nodeServer.start();
		
		nodeBrcServer = new SocketServerThread();
		nodeBrcServer.setName("MonitorNodeBrcThread-"+nodeBrcPort);
		nodeBrcServer.setListenAddress(ip, nodeBrcPort);
		nodeBrcServer.regAcceptMethod(this, "onAccept");
		// 加载Socket处理类
		nodeBrcServer.init();
		// 开启Socket服务器
		nodeBrcServer.start();
	}
	
	/**
	 * 接受新的Socket连接
	 * @param selector Socket的Selector
	 * @param sc 新连接进来的SocketChannel
	 * @throws Exception 可能出现的异常
	 * */
	public void onAccept(Selector selector, SocketChannel sc) throws Exception {
		// Every accepted channel is added to smtClient before its port is checked, so a channel
		// whose port matches none of the four roles is still read and its messages still reach
		// onRevClientMsg.
		CommUtil.WriteLog(2, "接受新Socket:"+sc.socket().toString());
		// 向写入Socket处理类中添加新的Socket连接
		smtClient.addSocketChannel(sc);
		// 根据不同的端口初始化Socket Channel的业务逻辑处理方法
		if(sc.socket().getLocalPort() == this.mgrPort){
			// 管理端的服务类
			bussiMethodMap.put(sc, mgrMethod);
		}else if(sc.socket().getLocalPort() == this.mgrBrcPort){
			// 管理端广播类
			bussiMethodMap.put(sc, mgrBrcMethod);
			// 等待200ms后，把当前节点连接状态发给新连接的客户端
			Thread.sleep(200);
			// After a 200 ms pause, the current node list is sent to this new broadcast channel
			// alone, because sc is not null here. A new client therefore sees the already
			// registered nodes without waiting for the next change.
			onNodeLinkStateChg(sc);
		}else if(sc.socket().getLocalPort() == this.nodePort){
			// 服务节点请求类
			bussiMethodMap.put(sc, nodeMethod);
		}else if(sc.socket().getLocalPort() == this.nodeBrcPort){
			// 服务节点广播类
			bussiMethodMap.put(sc, nodeBrcMethod);
		}else{
			// 出现错误端口
			CommUtil.WriteLog(3, "错误端口");
		}
	}
	/**
	 * 交易节点代理 请求Socket关闭
	 * @param sc
	 * @throws Exception 
	 * */
	public void onNodeReqSocketClosed(SocketChannel sc) throws Exception{
		// 找到关闭SocketChannel在map中映射的Key
		boolean isFind = false;
		// 打印日志
		CommUtil.writeSystemLog(2,"onNodeReqSocketClosed:" + sc.toString());
		
		// A linear scan finds the key whose channel equals sc. ConcurrentHashMap iterators
		// tolerate the removal, and the loop stops at the first match, so only one key is removed
		// per close.
		Iterator<String> it = this.nodeReqSocketMap.keySet().iterator();
		while(it.hasNext()){
			String key = it.next();
			if(this.nodeReqSocketMap.get(key).equals(sc)){
				// 备份标记
				isFind = true;
				// 移除链接
				this.nodeReqSocketMap.remove(key);
				// The link-state broadcast is sent only when an entry was actually removed, so
				// closing a node channel that never registered notifies no one.
				break;
			}
		}
		// 找到了
		if(isFind){
			// 通知所有监控客户端更新节点状态
			this.onNodeLinkStateChg(null);
		}
	}
	/**
	 * 交易节点代理 广播Socket关闭
	 * @param sc
	 * @throws Exception 
	 * */
	public void onNodeBrcSocketClosed(SocketChannel sc) throws Exception{
		// 目前处理为仅仅打印日志
		CommUtil.writeSystemLog(2,"onNodeBrcSocketClosed:" + sc.toString());
	}
	
	/**
	 * 管理客户端监控广播事件处理回调函数
	 * @throws Exception 
	 * */
	public void onRevMgrBrcMsg(SocketChannel sc, ByteBuffer buffer) throws Exception{
		// The content of the incoming buffer is ignored. Heartbeat names were already filtered out
		// in onRevClientMsg, so any other message on a client broadcast channel gets a Hello
		// reply.
		try {
			// 测试回传报文
			String hello = "#ApiName=Hello#";
			// 回复Hello报文
			this.smtClient.addWriteMsg(sc, MsgUtil.addNetHeadMsg(hello));
		} catch (Exception e) {
			// 打印异常日志
			CommUtil.WriteLog(5, CommUtil.getExpStack(e));
		}
	}
	
	/**
	 * 接收到客户端所有的报文
	 * @param sc 请求的Socket的SocketChannel
	 * @param buffer 报文内容
	 * */
	public void onRevClientMsg(SocketChannel sc, ByteBuffer buffer)throws Exception{
		try {
			// 获取报文内容
			String sReqMsg = MsgUtil.peekNetHeadMsg(buffer);
			// 过滤网络测试报文和心跳包，不做处理
			String apiName = MsgUtil.getMsgFieldValue(sReqMsg, "ApiName");
			// Each test is a substring match, so the "Hello" test alone also catches HelloRsp,
			// KHello and KHelloRsp, and "ConnectTest" also catches ConnectTestRsp. Any other
			// ApiName that contains "Hello", such as "SayHello", is dropped as well.
			if(apiName.indexOf("KHello")!=-1 || apiName.indexOf("ConnectTest")!=-1 ||
					apiName.indexOf("Hello")!=-1 || apiName.indexOf("HelloRsp")!=-1 ||
					apiName.indexOf("KHelloRsp")!=-1 || apiName.indexOf("ConnectTestRsp")!=-1){
				return;
			}
			// Routing uses the channel's local port rather than its bussiMethodMap tag; onAccept
			// assigned the tags by the same ports, so both give the same result.
			if(sc.socket().getLocalPort() == this.mgrPort){
				// 接受管理客户端请求报文
				this.onRevMgrMsg(sc, buffer);
			}else if(sc.socket().getLocalPort() == this.nodePort){
				// 管理并转发节点的请求
				this.onRevNodeRsqMsg(sc, buffer);
			}else if(sc.socket().getLocalPort() == this.nodeBrcPort){
				// 接受节点的广播报文，并转发给监控客户端的广播端口
				this.onRevNodeBrcMsg(sc, buffer);
			}else if(sc.socket().getLocalPort() == this.mgrBrcPort){
				// 接受管理端监控广播
				this.onRevMgrBrcMsg(sc, buffer);
			}else{
				CommUtil.WriteLog(2, "onRevClientMsg--Socket与业务处理方法的映射关系出错");
				// buffer.array() returns the whole backing array whatever the buffer's position
				// and limit are, so the logged text can extend past the message itself.
				CommUtil.WriteLog(2, "出错报文："+new String(buffer.array()));
			}
		} catch (Exception e) {
			// 打印异常信息
			CommUtil.WriteLog(6, CommUtil.getExpStack(e));
		}
	}
	/**
	 * 接收到监控管理客户端的非广播报文<br>
	 * 1、二级系统自身有处理类的交易直接处理并应答<br>
	 * 2、其他报文转发给对应的节点进行处理
	 * @param sc 发送报文的Socket的SocketChannel
	 * @param buffer 报文内容
	 * @throws Exception 可能出现的异常
	 * */
	public void onRevMgrMsg(SocketChannel sc, ByteBuffer buffer) throws Exception {
		// 获取请求报文内容
		String sReqMsg = MsgUtil.peekNetHeadMsg(buffer);
		CommUtil.WriteLog(2, "请求报文："+sReqMsg);
		/* 解析报文 */
		TransReqMsg transReqMsg = new TransReqMsg();
		// The request is parsed twice. TransReqMsg supplies exch_code, and exch_code then selects
		// the body class; for example, exch_code "1902" loads
		// com.elsatro.gess.product.msg.req.ReqT1902.
		transReqMsg.Parse(sReqMsg);
		// 加载实现Impl类
		MsgBase msg = (MsgBase)loadClass(classPathPrefix + transReqMsg.exch_code);
		// 判断加载类是否成功
		if(msg != null){
			// If no ReqT class exists for the code, the request is logged and dropped before
			// either branch runs, even when a local handler is registered for it.
			msg.Parse(sReqMsg);
		
			// Codes with a local handler are processed here, and the reply goes back on the same
			// client channel; no node receives these requests.
			if(Global.sBusiClassMap.get(transReqMsg.exch_code)!= null){
				// 二级系统自身处理接口
				// 获取实现类的路径
				String transClassName = Global.sBusiClassMap.get(transReqMsg.exch_code);
				TransBase tb = null;
				// 初始化
				tb = (TransBase)Class.forName(transClassName).newInstance();
				// 请求报文
				tb.setTransReqMsg(transReqMsg);
				// 业务处理
				tb.runProc();
				// 应答报文
				TransRspMsg transRspMsg = tb.getTransRspMsg();
				// 返回响应内容
				StringBuffer sbRspMsg = MsgUtil.addNetHeadMsg(transRspMsg.toString());
				this.smtClient.addWriteMsg(sc, sbRspMsg);
			}else{
				// 非二级系统处理接口，分发给对应的监控服务
				// 通过Msg获取节点ID和Host ID
				String hostId = MsgUtil.getFieldValue(msg, "host_id");		// 机器主机ID
				// The lookup key is formed the same way as at node registration; for example,
				// host_id "H1" and node_id "N2" give "H1-N2".
				String nodeId = MsgUtil.getFieldValue(msg, "node_id");		// 机器节点ID
				// 判断ID是否存在
				SocketChannel temp = this.nodeReqSocketMap.get(hostId+"-"+nodeId);
				// If no node is registered under that key, the request is only logged and the
				// client receives no reply.
				if(temp != null){
					// 通过报文中的node_id和host_id找到对应的服务节点，直接转发给对应地服务节点
					// 获取请求报文的Key值 
					String key = TransformUtil.getReqMsgKey(buffer);
					// 加入客户端Socket映射列表中 key->sc
					this.clientSocketMap.put(key, sc);
					// The client's buffer is forwarded unchanged, and the clientSocketMap entry
					// remains until the reply arrives or the client channel closes.
					this.smtClient.addWriteMsg(temp,buffer);
				}else{
					// 记录日志
					CommUtil.WriteLog(2, "与主机id为："+hostId+",节点ID为"+nodeId+"的节点Socket连接断开");
				}
			}
		}else{
			CommUtil.WriteLog(2, "找不到交易代码 "+transReqMsg.exch_code+" 对应的请求报文体");
		}
	}

	/**
	 * 节点请求管理接口<br>
	 * 1、节点SocketChannel注册替换<br>
	 * 2、测试报文被丢弃<br>
	 * 3、其他报文作为应答转发给对应的客户端<br>
	 * <b>注意：代理服务器无需修改报文内容，简单转发即可。</b>
	 * @param sc 网关节点代理服务器在服务端的SocketChannel
	 * @param buffer 监控网关请求对应报文体
	 * @throws Exception 
	 * */
	public void onRevNodeRsqMsg(SocketChannel sc, ByteBuffer buffer) throws Exception{
		// 获取请求报文内容
		String sReqMsg = MsgUtil.peekNetHeadMsg(buffer);
		/* 解析报文 */
		TransReqMsg transReqMsg = new TransReqMsg();
		// Three cases follow: code 1926 registers the node, codes that match the test code are
		// dropped, and everything else is treated as a reply to a client request.
		transReqMsg.Parse(sReqMsg);
		// 判断报文类型
		if(regExchCode.equals(transReqMsg.exch_code)){

			CommUtil.WriteLog(2, "节点注册报文："+sReqMsg);
			// 节点注册报文:用来指出节点所对应的主机id和节点ID
			String hostId = MsgUtil.getMsgFieldValue(sReqMsg, "host_id");
			String nodeId = MsgUtil.getMsgFieldValue(sReqMsg, "node_id");
			// 判断非法报文
			if("".equals(hostId) || "".equals(nodeId)){
				CommUtil.WriteLog(2, "错误的节点注册报文："+sReqMsg);
				return;
			}
			else{
				/* 正常处理 */
				// 替换原来的存储连接
				this.nodeReqSocketMap.put(hostId+"-"+nodeId, sc);
				// 通知所有监控客户端，节点的服务连接状态发生改变
				this.onNodeLinkStateChg(null);
			}
		}else if(MonitorForwardService.testExchCode.indexOf(transReqMsg.exch_code) != -1){
			// 测试Socket链接报文
			return;
		}else {
			// 对应节点应答请求信息
			CommUtil.WriteLog(2, "节点应答报文："+sReqMsg);
			// 判断是否有客户端连接，并转发给对应的客户端
			// 取出应答的Key
			String key = TransformUtil.getRspMsgKey(buffer);
			// 获取返回应答的Socket
			SocketChannel temp = this.clientSocketMap.get(key);
			// When no client is waiting for this key, the reply is logged and discarded.
			if(temp != null){
				// 发送应答报文给客户端请求发送监控报文的Socket
				this.smtClient.addWriteMsg(temp,buffer);
			}else{
				// 记录日志
				CommUtil.WriteLog(3, "报文为："+"["+sReqMsg+"]"+" "+"找不到报文返回Socket");
			}
			// 删除应答的Key对应的信息
			this.clientSocketMap.remove(key);
		}
	}
	
	/**
	 * 节点请求广播处理接口
	 * @param sc 网关节点监控服务广播
	 * @param buffer 接收服务端广播给监控客户端的请求广播
	 * */
	public void onRevNodeBrcMsg(SocketChannel sc, ByteBuffer buffer)throws Exception{
		// 转换报文内容
		String sMsg = MsgUtil.ByteToString(buffer.array());
		// 记录日志
		CommUtil.WriteLog(2, "接收节点广播报文："+sMsg);
		// Client broadcast channels are chosen by local port; with the tags set in onAccept, these
		// are the same channels tagged mgrBrcMethod.
		Iterator<SocketChannel> iter = bussiMethodMap.keySet().iterator();
		// 遍历连接管理器
		while(iter.hasNext()){
			// 获取SocketChannel
			SocketChannel temp = iter.next();
			// 判断是管理广播端口
			if(temp.socket().getLocalPort() == this.mgrBrcPort){
				StringBuffer sb = new StringBuffer(sMsg);
				smtClient.addWriteMsg(temp,sb);
			}
		}
	}
	
	/**
	 * 在监控管理端的Socket关闭后客户端断开连接的处理回调函数
	 * @throws Exception 
	 * */
	public void onMgrSocketClosed(SocketChannel sc) throws Exception{
		// 移除该客户端对应的应答映射
		Iterator<String> iter = this.clientSocketMap.keySet().iterator();
		// There is no break, so every pending request key that belongs to this client is removed,
		// and later node replies to those requests are logged as unroutable.
		while(iter.hasNext()){
			String key = iter.next();
			if(this.clientSocketMap.get(key).equals(sc)){
				// 移除客户端的连接
				this.clientSocketMap.remove(key);
			}
		}
	}
	/**
	 * 在监控管理端广播事件Socket关闭事件回调函数
	 * @param sc
	 * @throws Exception 
	 * */
	public void onMgrBrcSocketClosed(SocketChannel sc) throws Exception{
		// 打印日志
		CommUtil.WriteLog(2,"管理客户端广播Socket连接关闭："+sc.toString());
	}
	
	/**
	 * SocketChannel对应的Socket连接关闭的回调函数
	 * @param sc 连接断开的SocketChannel
	 * @throws Exception 可能出现的异常
	 * */
	public void onClientSocketClosed(SocketChannel sc) throws Exception {
		// 获取Socket连接的类型
		String method = this.bussiMethodMap.get(sc);
		try{
			this.bussiMethodMap.remove(sc);
			// 根据Socket连接的类型
			if(mgrMethod.equals(method)){
				// 管理客户端监控端口断开
				onMgrSocketClosed(sc);
			}else if(nodeMethod.equals(method)){
				// 节点请求
				onNodeReqSocketClosed(sc);
			}else if(nodeBrcMethod.equals(method)){
				onNodeBrcSocketClosed(sc);
			}else if(mgrBrcMethod.equals(method)){
				//  管理客户端监控广播
				onMgrBrcSocketClosed(sc);
			}			
		}catch(Exception e){
			// Exceptions from the role handlers are logged here and do not reach smtClient.
			CommUtil.WriteLog(6,CommUtil.getExpStack(e));
		}
	}
	
	/**
	 * 加载对象的类
	 * @return 加载类对象
	 * */
	private Object loadClass(String className){
		// 报文加载对象
		Object obj = null;
		// Returns null on the three caught reflection failures, and onRevMgrMsg treats null as an
		// unknown code. Other exceptions, such as ones thrown by the constructor, propagate to the
		// caller.
		try {
			// 加载实现类
			obj = Class.forName(className).newInstance();
		} catch (InstantiationException e) {
			// 打印异常信息
			CommUtil.WriteLog(6, CommUtil.getExpStack(e));
		} catch (IllegalAccessException e) {
			// 打印异常信息
			CommUtil.WriteLog(6, CommUtil.getExpStack(e));
		} catch (ClassNotFoundException e) {
			// 打印异常信息
			CommUtil.WriteLog(6, CommUtil.getExpStack(e));
		}
		return obj;
	}
	
	/**
	 * 节点连接状态发生变化<br>
	 * 1、当有新的节点注册上来的时候，会产生这个广播<br>
	 * 2、当节点连接断开，会产生这个广播<br>
	 * 3、sc不为空时，只发送给该连接；否则广播给所有监控客户端
	 * */
	public void onNodeLinkStateChg(SocketChannel sc) throws Exception {
		// 创建广播对象
		BcMsgNodeLinkStateChg vo = new BcMsgNodeLinkStateChg();
		// 设置请求报文
		vo.ApiName = "onNodeLinkStateChg";
		vo.DataType = "NodeLinkStateChg";
		vo.CheckFlag = "0";//上送
		// 遍历Socket列表
		Iterator<String> iter = this.nodeReqSocketMap.keySet().iterator();
		String key = null;
		// 遍历所有的
		while(iter.hasNext()){
			try {
				// 取出节点的Key
				key = iter.next();
				// 拆分host_id和node_id
				String[] temp = key.split("-");
				ArrayListMsg msg = new ArrayListMsg();
				msg.add(temp[0]);
				msg.add(temp[1]);
				// 判断连接状态
				if(this.nodeReqSocketMap.get(key)!= null){
					// 正常
					msg.add("1");
				}
				else{
					// 链接断开
					msg.add("0");
				}
				vo.result.add(msg);
			} catch (Exception e) {
				CommUtil.WriteLog(2, CommUtil.getExpStack(e));
			}
		}
		// 打印更新报文内容
		CommUtil.writeSystemLog(2, vo.toStringBuffer().toString());
		
		// A null sc sends the list to every channel tagged mgrBrcMethod; otherwise only sc
		// receives it.
		if(sc==null){
			// 广播给所有的监控客户端
			Iterator<SocketChannel> it = this.bussiMethodMap.keySet().iterator();
			while(it.hasNext()){
				SocketChannel temp = it.next();
				// 说明是管理客户端
				if(MonitorForwardService.mgrBrcMethod.equals(this.bussiMethodMap.get(temp))){
					CommUtil.writeSystemLog(2, "广播监控客户端："+temp);
					// 发送
					this.smtClient.addWriteMsg(temp, MsgUtil.addNetHeadMsg(vo));
				}
			}
		}else{
			// 发送
			this.smtClient.addWriteMsg(sc, MsgUtil.addNetHeadMsg(vo));
		}
	}
	
	/**
	 * 关闭
	 * */
	public void close(){
		// The manager thread is closed first and then the four servers. close declares no checked
		// exceptions, and an unchecked exception from any step skips the steps after it.
		this.smtClient.close();
		this.forwardServer.close();
		this.forwardBrcServer.close();
		nodeServer.close();
		nodeBrcServer.close();	
	}
}
