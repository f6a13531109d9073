/*
 * Runs a thread that drains a shared queue of broadcast message nodes, turns each into a
 * length-prefixed network message, registers it with CbMsgManager and dispatches it to connected
 * clients. Client connections accepted by a SocketServerThread are spread over
 * SocketManagerThreads, each capped at mMaxSocketManager channels. Static maps link each channel
 * to its manager thread and to the login node parsed from its login message. The accept, read and
 * close callbacks run on socket threads while run consumes the queue, and synchronized(this) keeps
 * dispatch, login handling and close handling apart. setRunMode must come before init, or the port
 * stays 0 and init turns the service off.
 */
package com.elsatro.gess.net.broadcast;

import com.elsatro.gess.Constant;
import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.MonitorThread;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.CycleQueue;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.common.nio.SocketManagerThread;
import com.elsatro.gess.common.nio.SocketServerThread;
import com.elsatro.gess.common.timer.GessTimerManager;
import com.elsatro.gess.net.transform.TransformUtil;

import java.nio.ByteBuffer;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>Title: 广播服务</p>
 * <p>Description: Gess资讯报文广播</p>
 */
public class BroadcastService extends Thread{
	// 主机广播
	public static final int RUN_MODE_GESS_SERVER = 1;
	// 代理机广播
	public static final int RUN_MODE_NET_SERVER = 2;
	/**
	 * Static, so one mode is shared by every instance; run and the login handler pass it on to
	 * dispatch and to the history replay.
	 */
	public static int mRunMode = RUN_MODE_GESS_SERVER;
	
	// 广播服务的本地监听地址
	private String mListenIp = "127.0.0.1";	
	// 广播服务的监听端口
	private int mListenPort = 0; 
	// 每个SocketManagerThread管理的SocketChannel的最大个数(默认是500)
	private int mMaxSocketManager = 500;
	
	// 客户端的SocketManagerThread
	private static ArrayList<SocketManagerThread> alClientSmt = new ArrayList<SocketManagerThread>();
	
	// 广播报文的队列
	private static CycleQueue<BcMsgNode> sBcMsgQueue = new CycleQueue<BcMsgNode>(1000,50);

	// socket和SocketManagerThread的映射
	private static Map<SocketChannel,SocketManagerThread> sSocketThreadMap = new ConcurrentHashMap<SocketChannel,SocketManagerThread>();		 
	// SocketChannel和其对应中间层登陆节点信息的映射
	private static Map<SocketChannel,NodeInfo> sSocketNodeMap = new ConcurrentHashMap<SocketChannel,NodeInfo>();	
	
	// 与客户端通讯的SocketServerThread
	private SocketServerThread mListenThread = null;	
	
	// 向父节点请求数据的定时器
	private BcParentSocketLinkTimerTaskImp mLinkTimerTask = null; 
	
	// 服务是否运行状态
	private boolean bIsRun = true;	
	/**
	 * Set only after a successful init, so a second call to the public init (run also calls it)
	 * returns at once.
	 */
	private boolean bIsInit = false;	
	
	static{
		// Exposes the shared maps, the queue contents and the manager thread list to
		// MonitorThread.
		MonitorThread.addMap("BroadcastService.sSocketThreadMap",sSocketThreadMap);
		MonitorThread.addMap("BroadcastService.sSocketNodeMap",sSocketNodeMap);
		MonitorThread.addCollection("BroadcastService.sBcMsgQueue", sBcMsgQueue.getQueue());		
		MonitorThread.addCollection("BroadcastService.alClientSmt", alClientSmt);
	}
	
	/**
	 * 设置广播服务的在不同的种情况下监听端口
	 * @param iRunMode
	 * @throws GessException
	 */
	public void setRunMode(int iRunMode) throws GessException{
		// Any value other than 1 or 2 is rejected before any field is touched, so earlier settings
		// stay as they were.
		if(iRunMode!=RUN_MODE_GESS_SERVER && iRunMode!=RUN_MODE_NET_SERVER){
			throw new GessException(GessErrCode.HJ7003,"设置广播服务的运行模式有误,无法启动！");
		}
		mRunMode = iRunMode;
		
		if(mRunMode == RUN_MODE_GESS_SERVER){
			// 主机的情况
			mListenIp = Constant.CFG_LOCAL_HOST_IP;
			// Host mode keeps the default cap of 500 channels per manager thread; only proxy mode
			// reads the cap from config.
			mListenPort = Constant.CFG_MQRKET_SERVER_LISTEN_PORT;
		}else{
			// 代理机的情况
			mListenIp = Constant.CFG_LOCAL_HOST_IP;
			mListenPort = Constant.CFG_BROADCAST_LISTEN_PORT;
			mMaxSocketManager = CommUtil.getConfigByInt("BROADCAST_THREAD_SOCKET_NUM", 500);
		}
	}
	
	public synchronized void init() throws Exception {
		if(bIsInit){
			return;
		}		
		// A port of 0 means no run mode gave a port; clearing bIsRun makes run skip its loop and
		// go straight to close.
		if(mListenPort==0){
			CommUtil.writeSystemLog(3,"提示：未设置资讯广播服务的监听端口，广播服务将不启动！");
			bIsRun = false;
			return;
		}
		
		if(mRunMode == RUN_MODE_NET_SERVER){
			mLinkTimerTask = new BcParentSocketLinkTimerTaskImp(mListenPort);
			// Reads BROADCAST_PARENT_ADDRESS_1 to _9 in order and stops at the first empty one, so
			// with _1 and _2 set and _3 empty, _4 to _9 are ignored.
			for(int i=1;i<=9;i++){
				String sOneParentAddress = CommUtil.getConfigByString("BROADCAST_PARENT_ADDRESS_"+i, "");
				if(sOneParentAddress==null || sOneParentAddress.length()<=0){
					break;
				}
				mLinkTimerTask.addParnetSocketGroup(CommUtil.parseStrAddress(sOneParentAddress));
			}
			
			// 创建连接父节点的定时器服务
			GessTimerManager.getCursoryInstance().addTimer(mLinkTimerTask, 3000, 5000);// 延迟3秒启动，每5秒连接检测
		}
		
		// 创建监听线程(与客户端通讯)
		mListenThread = new SocketServerThread();
		mListenThread.setName("SocketServerThread-"+mListenPort);		
		mListenThread.setListenAddress(mListenIp,mListenPort);
		// The callback is registered by its name as a string, so that name must stay in step with
		// the public method below.
		mListenThread.regAcceptMethod(this,"doAcceptSocketChannel");
		mListenThread.init();// 初始化
		mListenThread.start();// 启动监听线程
		
		// 资讯转发服务启动完毕
		bIsInit = true;
		CommUtil.writeSystemLog(3, "模块：行情转发服务启动完成...");
	}
	
	@Override
	public void run(){
		try {
			init();
			
			CommUtil.writeSystemLog(3,"广播服务["+mListenIp+","+mListenPort+"启动完成.");
			MonitorThread.addThread("广播资讯服务线程",this);
			final String sName = "BroadcastService";
			long iLastWriteTime = System.currentTimeMillis();
			while(bIsRun){
				try{
					MonitorThread.addCycleInvoke(sName);
					// A null result means the queue is empty and leads to the idle branch.
					BcMsgNode msgnode= sBcMsgQueue.get();
					if(msgnode != null){
						if(msgnode.sSrcMsg.indexOf("Quotation")==-1 && TransformUtil.isWriteMsgLog()){// 排除行情报文
							CommUtil.writeBroadcastLog(2,"2.处理广播报文:"+msgnode.sSrcMsg);
						} 
						
						int index = -1; 
						// A raw GSI message is converted once; a null result means it is not a
						// broadcast message and it is dropped. The converted text is flagged as
						// already in network form, so it skips the length prefix below.
						if(!msgnode.bIsAddAccessRihgt){
							CbMsg cbmsg =  new CbMsg(); 
							cbmsg.init(msgnode.sSrcMsg);
							String msg = BroadcastUtil.buildBcMsgByGsiMsg(cbmsg);
							if(msg == null){
								continue;// 不属于广播报文
							}
							msgnode.bIsAddAccessRihgt = true;
							msgnode.bIsHavedNetMsg = true;
							msgnode.sSrcMsg = msg;
						}
						if(!msgnode.bIsHavedNetMsg){
							// The prefix counts bytes in the configured charset, not chars. A
							// 123-byte body gets "123" padded with '0' to Constant.MSG_LEN_LEN
							// characters in front of it.
							int iMsgLen = msgnode.sSrcMsg.getBytes(Constant.CFG_CHARSET_NAME).length;
							String sMsgLen = CommUtil.FILL(iMsgLen+"", '0', Constant.MSG_LEN_LEN, 'L');
							msgnode.bIsHavedNetMsg = true;
							msgnode.sSrcMsg = sMsgLen+msgnode.sSrcMsg;
						}
						
						// 获取唯一索引
						CbMsg cbmsg =  new CbMsg(); 
						// The message is parsed again from its final text, so the registered CbMsg
						// and its index match what is sent.
						cbmsg.init(msgnode.sSrcMsg);
						index = CbMsgManager.addCbMsg(cbmsg);
			
						
						// 判断报文是否需要广播
						boolean bIsBroadcast=BcMsgDispose.dealBcMsg(cbmsg);
						if(bIsBroadcast){
                            // Holds the same lock as login and close handling, so dispatch does
                            // not run while a channel's node is being added or removed.
                            synchronized (this){
							    BroadcastUtil.dispatchMessage(cbmsg, index, mRunMode);
                            }
						}
					}else{
						long iCurrTime = System.currentTimeMillis();
						// After more than 30 s of idle time, this pass writes the online user info
						// instead of sleeping. Other idle passes sleep 50 ms so the loop does not
						// spin.
						if(iCurrTime - iLastWriteTime > 30000){// 30秒
							iLastWriteTime = iCurrTime;
							LoginUserManager.writeOnlineInfo();// 写在线用户信息到日志文件
						}else{
							Thread.sleep(50);
						}
					}
				}catch(Exception ee){
					// A failure on one message is logged and the loop goes on with the next.
					CommUtil.WriteLog(6,ee);
				}
			}
		} catch (Exception e) {
			CommUtil.WriteLog(6,e);
		}finally{
			// Also runs when init throws, so any timer and threads already started are shut down.
			close();
		}
		CommUtil.writeSystemLog(3,"广播服务终止!!!");
	}
	
	/**
	 * 接收到一个新连接(注意该方法为SocketServerThread线程所调用)
	 * @param selector
	 * @param sc
	 * @throws Exception
	 */
	public void doAcceptSocketChannel(Selector selector,SocketChannel sc) throws Exception {		
		CommUtil.writeBroadcastLog(2,"接收到新连接:"+sc.socket().toString());
		//进行SocketChannel和SocketManagerThread之间的映射
		SocketManagerThread smt = getSocketManagerThread(alClientSmt);
		if(smt == null){
			smt = new SocketManagerThread();
			// The current list size is the index the new thread gets once it is added below.
			smt.setName("SMT-BC-C-"+alClientSmt.size());			
			smt.regReadFullMsgMethod(this,"doClientReadFullMsg");
			smt.regSocketClosed(this, "doClientCloseSocket");
			// The mapping is stored before the channel is handed over, so a write to this channel
			// can find its manager thread.
			sSocketThreadMap.put(sc,smt);
			smt.addSocketChannel(sc);		
			smt.start();
			
			alClientSmt.add(smt);
		}else{
			sSocketThreadMap.put(sc,smt);
			smt.addSocketChannel(sc);
		}
	}
	
	/**
	 * 读取到一个完整的报文(注意该方法为SocketManagerThread线程所调用)
	 * @param vSocketChannel  接收报文的SocketChannel(与发送报文时的SocketChannel是同一个)
	 * @param vFullMsgBuff  读到的完整报文
	 * @throws Exception
	 */
	public void doClientReadFullMsg(SocketChannel vSocketChannel, ByteBuffer vFullMsgBuff) throws Exception {		
		try {
			// The whole backing array of the buffer is decoded.
			String msg = MsgUtil.ByteToString(vFullMsgBuff.array());
			
			// 如果是连接测试
			if (msg.indexOf("ConnectTest") != -1) {
				writeBcMsg(
						vSocketChannel,
						(MsgUtil.addNetHeadMsg("ConnectTestSucceed"))
								.toString());
				return;
			}
			
			// 客户端主动发送报文
			if (TransformUtil.isWriteMsgLog()) {
				CommUtil.WriteLog(2, "客户端请求报文："
						+ msg);
			}
			// 处理网络登陆请求报文
			synchronized (this) {
				NodeInfo nodeInfo = new NodeInfo();
				nodeInfo.Parse(msg);

				// 客户端网络登陆
				if (nodeInfo.user_type.length() > 0
						&& nodeInfo.user_id.length() > 0
						&& nodeInfo.user_key.length() > 0) {
					nodeInfo.www_ip = vSocketChannel.socket()
							.getInetAddress().getHostAddress();// 获取客户端的IP地址
					nodeInfo.sc = vSocketChannel;
					// Stores the node under its channel so that doClientCloseSocket can find it
					// and unregister it.
					sSocketNodeMap.put(vSocketChannel, nodeInfo);// SocketChannel和节点信息映射

					// 记录登陆用户对应的登陆信息号码
					LoginUserManager.addLoginNodeInfo(nodeInfo);
					// 发送历史广播记录给客户端
					BroadcastUtil.dispatchHisMessage(nodeInfo, mRunMode);
				}
			} 
		} catch (Exception e) {
			CommUtil.WriteLog(6, e);
		}
	}
	
	/**
	 * 处理关闭SocketChannel事件(注意该方法为SocketManagerThread线程所调用)
	 * @param vSocketChannel 关闭的SocketChannel
	 */
	public void doClientCloseSocket(SocketChannel vSocketChannel){
		// Removed first, so writeBcMsg stops finding a manager thread for this channel.
		sSocketThreadMap.remove(vSocketChannel);		
		synchronized(this){
		NodeInfo node = sSocketNodeMap.get(vSocketChannel);	
		if(node != null){
			sSocketNodeMap.remove(vSocketChannel);		
			LoginUserManager.delMapNodeInfo(node);	
			// With sc cleared, a later writeBcMsg through this node takes the null-channel branch
			// and logs instead of writing.
			node.sc = null;
		}
		}
		CommUtil.writeBroadcastLog(2,"关闭连接:"+vSocketChannel.socket().toString());
	}
	
	/**
	 * 获得一个可以接收信息的SocketManagerThread
	 * @param alSmt
	 * @return
	 * @throws Exception
	 */
	public SocketManagerThread getSocketManagerThread(ArrayList<SocketManagerThread> alSmt) throws Exception{
		SocketManagerThread smt = null;
		ArrayList<SocketManagerThread> alUseable = new ArrayList<SocketManagerThread>();
		// First pass keeps threads under the cap, second pass picks the lowest getUseRate. The
		// strict '>' keeps the earlier thread on a tie.
		for(int i=0;i<alSmt.size();i++){
			SocketManagerThread tmpSmt = alSmt.get(i);
			if(tmpSmt.getSocketChannelCount() < mMaxSocketManager){
				alUseable.add(tmpSmt);
			}
		}
		for(int i=0;i<alUseable.size();i++){
			SocketManagerThread tmpSmt = alUseable.get(i);
			if(smt == null || smt.getUseRate() > tmpSmt.getUseRate()){
				smt = tmpSmt;
			}
		}
		return smt;
	}
	
	/**
	 * 为客户端发送广播报文
	 * @param sc  客户端的SocketChannel
	 * @param sBcMsg  要发送的广播报文
	 */
	public static void writeBcMsg(SocketChannel sc, String sBcMsg){
		// A channel with no mapped manager thread is skipped without a log; only a null channel is
		// logged.
		if(sc!=null){
			SocketManagerThread smt = sSocketThreadMap.get(sc);
			if(smt!=null){
				smt.addWriteMsg(sc,new StringBuffer(sBcMsg));
				// Quotation and connect-test traffic is left out of the send log.
				if(TransformUtil.isWriteMsgLog() && sBcMsg.indexOf("Quotation")==-1 && sBcMsg.indexOf("ConnectTest")==-1){
					CommUtil.writeBroadcastLog(0,"4.成功发送广播["+sc.socket().getInetAddress().getHostAddress()+":"+sc.socket().getPort()+"]:"+sBcMsg);
				}
			}
		}else{
			CommUtil.WriteLog(6, "程序异常：在线节点的SocketChannel为空");
		}
	}
	
	/**
	 * Producer side of the queue that run consumes.
	 */
	public static void addBcMsg(BcMsgNode vMsgNode){
		sBcMsgQueue.add(vMsgNode);
	}
	
	/**
	 * 获得客户端SocketChannel和SocketManagerThread的对应表
	 * @return
	 */
	public static Map<SocketChannel,SocketManagerThread> getSocketThreadMap(){
		// Returns the live concurrent map itself.
		return sSocketThreadMap;
	}
	
	/**
	 * 关闭服务
	 */
	public void close(){
		try{
			if(mLinkTimerTask!=null){
				mLinkTimerTask.close();// 中止与父节点的连接
			}
			
			if(mListenThread != null){
				mListenThread.close();// 终止监听线程 
			}
			
			// 关闭所有的SocketManagerThread线程
			Iterator<SocketChannel> it = sSocketThreadMap.keySet().iterator();
			while(it.hasNext()){
				Object objKey = it.next();
				SocketManagerThread smt = sSocketThreadMap.get(objKey);
				if(smt != null){
					smt.close();// 关闭一个线程服务
				}
			}
			
			// 关闭Service服务
			this.bIsRun = false;// 根据此标志结束主循环
		}catch(Exception e){
			CommUtil.WriteLog(6, e);
		}
	}
}
