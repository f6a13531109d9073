/*
 * Receives messages from the configured offering-machine nodes over NIO sockets and runs a handler
 * for each one on a thread pool. The constructor turns the address list into mGsiNodeList and
 * schedules two timer tasks that share that list: one opens and reopens connections, and the other
 * sends Hello probes and closes silent links. run() creates the pool and a SocketManagerThread
 * whose callbacks are doReadFullOnRecvMsg and doSocketClosed. Each received message is tagged with
 * its channel hash and receive time, queued in mRecvMsgQueue, then polled by run(), parsed, and
 * passed to a GsCallBackBase created by reflection. mSocketMap lets a queued string find its
 * SocketChannel again until that channel closes.
 */
package com.elsatro.gess.gsi;

import com.elsatro.gess.Constant;
import com.elsatro.gess.Global;
import com.elsatro.gess.MonitorThread;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.GsidsBase;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.common.nio.SocketManagerThread;
import com.elsatro.gess.common.queue.FileCahceQueueString;
import com.elsatro.gess.common.timer.GessTimerManager;
import com.elsatro.gess.common.timer.IGessTimerTask;

import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 报盘机回报消息接收与处理服务
 * @Title: GsiService.java 
 */
public class GsiService extends Thread {
	/**
	 * Assigned only inside getInstance under the class lock, and the constructor is private, so no
	 * other instance is created.
	 */
	private static GsiService instance = null;
		
	// 报盘机结点连接信息列表
	protected ArrayList<GsiNodeInfo> mGsiNodeList = new ArrayList<GsiNodeInfo>(); 
	
	// 报盘机接收到的消息队列
	protected FileCahceQueueString mRecvMsgQueue
		= new FileCahceQueueString(CommUtil.getConfigByInt("FILE_CACHE_QUEUE_MAX_SIZE_GSI_SERVICE", 100000) );

	// Socket哈希码与SocketChannel的对应关系
	protected ConcurrentHashMap<String, SocketChannel> mSocketMap
		= new ConcurrentHashMap<String, SocketChannel>();
	
	// 报盘机通讯消息管理线程;
	protected SocketManagerThread mGsiSocketSMT = null;
	
	// 处理报盘机回报消息的线程池
	protected ExecutorService dealGsiRecvMsgPool = null;
	
	// 处理报盘机回报消息的线程数 
	protected int mGsiThreadNum = 5;
			
	/**
	 * bIsRun keeps the run() loop going until close() clears it; bIsStart stops Thread.start from
	 * being called twice; bIsStop turns true only after the loop has ended and the pool is shut
	 * down.
	 */
	private boolean bIsRun = true;
	private boolean bIsStart = false;
	private boolean bIsStop = false;
	
	/**
	 * Both tasks get this same mGsiNodeList object, so the node fields they change are the ones
	 * doReadFullOnRecvMsg and doSocketClosed read and reset.
	 */
	IGessTimerTask testTaskImp = null;
	IGessTimerTask linkTaskImp = null;
	
	/**
	 * Loads the nodes before scheduling the timers, so each task sees the full list on its first
	 * run. The probe task first runs after 500 ms and the link task after 1000 ms; both then
	 * repeat every 2000 ms, so per-node intervals are only checked at 2-second steps.
	 */
	@SuppressWarnings("unchecked")
	private GsiService() {
		MonitorThread.addCollection("GsiService.sGsiNodeList", mGsiNodeList);
		MonitorThread.addFileCacheQueue("GsiService.sRecvMsgQueue", mRecvMsgQueue);
		MonitorThread.addThread("报盘机回报处理线程", this);
		
		// 添加报盘机地址列表
		addOfferingAddressList(Constant.CFG_GSI_OFFERING_ADDRESS_S);
		
		// 启动报盘机Socket连接测试任务服务
		testTaskImp = new GsiSocketTestTimerTaskImp(mGsiNodeList);
		GessTimerManager.getNicetyInstance().addTimer(testTaskImp, 500L, 2000L);
		
		// 启动报盘机Socket连接建立任务服务
		linkTaskImp = new GsiSocketLinkTimerTaskImp(mGsiNodeList);
		GessTimerManager.getCursoryInstance().addTimer(linkTaskImp, 1000L, 2000L);
	}
	
	/**
	 * Expects comma-separated "host:port" entries. For "hostA:9001,hostB", one node is added for
	 * hostA and hostB is logged as invalid. Configured intervals are multiplied by 1000, so a
	 * configured 10 gives 10000 ms, and the first test and link times are set that far after now.
	 */
	protected void addOfferingAddressList(String sAddrList) {
		if(sAddrList != null && sAddrList.length() > 0) {
			String[] adressList = sAddrList.split("\\,");
			if(adressList.length > 0) {
				for(int i = 0; i < adressList.length; i++) {
					String[] addrInfo = adressList[i].split("\\:");
					if(addrInfo.length == 2) {
						GsiNodeInfo nodeInfo = new GsiNodeInfo();
						nodeInfo.sc = null;
						nodeInfo.Online = false;
						nodeInfo.RemoteIp = addrInfo[0];
						// A non-numeric port makes parseInt throw NumberFormatException; nothing
						// here catches it, so it leaves this method and the constructor.
						nodeInfo.RemotePort = Integer.parseInt(addrInfo[1]);
						nodeInfo.TestInvTime = Constant.CFG_SOCKET_TEST_INV_TIME*1000;
						nodeInfo.LinkInvTime =  Constant.CFG_SOCKET_LINK_INV_TIME*1000;
						nodeInfo.NextSendTestTime = System.currentTimeMillis() + nodeInfo.TestInvTime;
						nodeInfo.NextLinkTime = System.currentTimeMillis() + nodeInfo.LinkInvTime;
						mGsiNodeList.add(nodeInfo);
					}else {
						CommUtil.WriteLog(6, "报盘机地址["+adressList[i]+"]配置不合法！应为[IP:Port]");
					}
				}
			}
		}
	}

	public ArrayList<GsiNodeInfo> getGsiNodeList() {
		return mGsiNodeList;
	}

	public SocketManagerThread getGsiSocketSMT() {
		return mGsiSocketSMT;
	}
	
	/**
	 * Compares channels by reference. Returns null for a channel that no node holds, for example
	 * one already reset by doSocketClosed.
	 */
	public GsiNodeInfo getGsiNodeInfo( SocketChannel sc) {
		for(int i = 0; i < mGsiNodeList.size(); i++) {
			GsiNodeInfo nodeInfo = mGsiNodeList.get(i);
			if(nodeInfo != null && nodeInfo.sc == sc) {
				return nodeInfo;
			}
		}
		return null;
	}

	/**
	 * The timer tasks call this to reach the service and its SocketManagerThread. The first caller
	 * creates, names and starts the thread; later callers get the same object.
	 */
	public static synchronized GsiService getInstance() {
		if(instance == null) {
			instance = new GsiService();
			instance.setName("GsiService");
			instance.start();
		}
		return instance;
	}
	
	/**
	 * The key is the decimal string of the channel's hashCode, stored by doReadFullOnRecvMsg. The
	 * lookup returns null after doSocketClosed has removed that channel.
	 */
	public SocketChannel getSocketChannel(String sSocketHashCode) {
		return mSocketMap.get(sSocketHashCode);
	}
	
	/**
	 * The value is read only when run() creates the pool, so setting it afterwards does not change
	 * the pool size.
	 */
	public void setGsiThreadNum(int vGsiThreadNum) {
		mGsiThreadNum = vGsiThreadNum;
	}
	
	/**
	 * Thread.start throws IllegalThreadStateException on a second call; the flag makes repeated
	 * calls here do nothing instead.
	 */
	public void start() {
		synchronized(this) {
			if(bIsStart == false) {
				bIsStart = true;
				super.start();
			}
		}
	}
	
	/**
	 * Creates the pool and the socket manager before entering the loop, so the read callback and
	 * handler submissions have somewhere to go. An exception during this setup ends the thread
	 * after logging, and bIsStop stays false.
	 */
	public void run() {
		String sSrcBusiGsiMsg = null;
		try {
			CommUtil.writeSystemLog(3, "开始启动报盘机回报处理服务");
						
			// 创建报盘机通讯回报消息处理线程池
			dealGsiRecvMsgPool = Executors.newFixedThreadPool(mGsiThreadNum);
			CommUtil.writeSystemLog(3, "创建线程池完成[ThreadNum="+mGsiThreadNum+"]");
			
			// 创建Socket通讯监控线程
			mGsiSocketSMT = new SocketManagerThread();
			mGsiSocketSMT.setName("SMT-Gsi-"+this.hashCode());
			mGsiSocketSMT.regReadFullMsgMethod(this, "doReadFullOnRecvMsg");
			mGsiSocketSMT.regSocketClosed(this, "doSocketClosed");
			mGsiSocketSMT.start();

			MonitorThread.addThread("报盘机回报处理线程", this);
						
			CommUtil.writeSystemLog(3, "报盘机回报处理服务启动完成");
			// When the queue is empty the thread sleeps for 50 ms before polling again. If any
			// step fails for one message (no class mapping, failed instantiation, bad cast or
			// parse error), the inner catch logs it, drops that message and keeps the loop
			// running.
			while(bIsRun ) {
			  try {
					sSrcBusiGsiMsg = mRecvMsgQueue.pool();
					if(sSrcBusiGsiMsg != null) {
						GsiRecvMsg gsiRecvMsg = parseSrcBusiGsiMsg(sSrcBusiGsiMsg);
						
				        CommUtil.addGsiBroadcastMsg(gsiRecvMsg.SrcMsg);
				        // The handler class is looked up by node type and API name; for example,
				        // NodeType "6" with ApiName "Foo" uses the key "6.recv.Foo".
				        String sApiClassName = getClassNameByApi(gsiRecvMsg.NodeType, gsiRecvMsg.ApiName);
						GsCallBackBase objApi = ((GsCallBackBase)Class.forName(sApiClassName).newInstance());
						GsidsBase ids = null;
						// A data structure is built and parsed only when DataType is non-empty;
						// otherwise the handler receives null for ids.
						if(gsiRecvMsg.DataType.length() > 0) {
							String sDataTypeClassName = getClassNameByIds(gsiRecvMsg.NodeType, gsiRecvMsg.DataType);
							ids = (GsidsBase)Class.forName(sDataTypeClassName).newInstance();
							ids.Parse(gsiRecvMsg.SrcMsg);
						}
						objApi.setGsiRecvMsg(gsiRecvMsg, ids);
						dealGsiRecvMsgPool.execute(objApi);
					}else {
						Thread.sleep(50L);
					}
		        }catch(Exception ee) {
		        	CommUtil.WriteLog(6, ee);
		        }
			}
			// shutdown lets handlers already submitted finish but accepts no new ones. bIsStop is
			// set only after that call, so getIsStoped reports the end of queue processing.
			dealGsiRecvMsgPool.shutdown();
			bIsStop = true;
		}catch(Exception e) {
			CommUtil.WriteLog(6, e);		
		}
	}
        
    /**
     * Reads the routing fields from the tagged string. The Apd* fields are those added by
     * doReadFullOnRecvMsg or addGsiRecvMsg.
     */
    protected GsiRecvMsg parseSrcBusiGsiMsg(String sSrcBusiGsiMsg) {
		String sApiName = MsgUtil.getMsgFieldValue(sSrcBusiGsiMsg, "ApiName");
		String sNodeType = MsgUtil.getMsgFieldValue(sSrcBusiGsiMsg, "NodeType");
		
		GsiRecvMsg recvMsg = new GsiRecvMsg();
		recvMsg.NodeID = MsgUtil.getMsgFieldValue(sSrcBusiGsiMsg, "NodeID");
		recvMsg.NodeType = sNodeType;
		recvMsg.ApiName = sApiName;
		recvMsg.DataType = MsgUtil.getMsgFieldValue(sSrcBusiGsiMsg, "DataType");	
		recvMsg.SrcMsg = sSrcBusiGsiMsg;
		
        // 更新socket 
        String sApdSckCode = MsgUtil.getMsgFieldValue(sSrcBusiGsiMsg, "ApdSckCode");
        if(sApdSckCode != null && sApdSckCode.length() > 0) {
        	// sc stays null when the channel has closed since the message was queued, because
        	// doSocketClosed removes the map entry. RecvTime keeps its default when ApdRecvTime is
        	// absent.
        	recvMsg.sc = mSocketMap.get(sApdSckCode);
		}
        
        // 更新接收时间 
		String sApdRecvTime = MsgUtil.getMsgFieldValue(sSrcBusiGsiMsg, "ApdRecvTime");
        if(sApdRecvTime != null && sApdRecvTime.length() > 0) {
        	recvMsg.RecvTime = Long.parseLong(sApdRecvTime);
		}
        
        // 更新AppCode 应用分布编码
		String sApdAppCode = MsgUtil.getMsgFieldValue(sSrcBusiGsiMsg, "ApdAppCode");
        // A non-empty ApdAppCode (set by addGsiRecvMsg) is used as it is. Otherwise GsiFilter is
        // asked, keyed by the tid field for node type 5 and by ApiName for the other types.
        if(sApdAppCode != null && sApdAppCode.length() > 0) {
        	recvMsg.AppCode = sApdAppCode;
        }else {
        	// 尚未得到应用分布编码，则获取分布编码
        	if("5".equals(recvMsg.NodeType)) {
        		String tid = MsgUtil.getMsgFieldValue(sSrcBusiGsiMsg, "tid");
        		recvMsg.AppCode = GsiFilter.getInstance().getAppCode(recvMsg.NodeType, tid, recvMsg.SrcMsg);
        	}else {
        		recvMsg.AppCode = GsiFilter.getInstance().getAppCode(recvMsg.NodeType, recvMsg.ApiName, recvMsg.SrcMsg);
        	}

        	// 节点类型为6时，若本地订单号以0开头，则使用本平台应用编码
        	if("6".equals(recvMsg.NodeType)){
        		// For node type 6, a non-empty local order number starting with "0" replaces the
        		// filter result with this platform's CFG_APPLICATION_CODE.
        		String sLocalOrderNo = CommUtil.getLocalOrderNoByGsiRecvMsg(recvMsg.SrcMsg);
        		if(sLocalOrderNo.length() > 0 && sLocalOrderNo.startsWith("0")){
        			recvMsg.AppCode = Constant.CFG_APPLICATION_CODE;
        		}
	         }
        }
        
        return recvMsg;
    }
    
	/**
	 * Called by the socket manager when a channel closes and by the probe task when a link times
	 * out. The map entry is always removed. Only the first node holding this channel is reset: its
	 * channel is closed, its identity and Online flag are cleared, its next connection attempt is
	 * set to now plus LinkInvTime, and its old NodeID is logged out.
	 */
	public void doSocketClosed(SocketChannel vSocketChannel) {
		try {
			mSocketMap.remove(String.valueOf(vSocketChannel.hashCode()));
								
			// 查找此SocketChannel对应的NodeID
			for(int i = 0; i < mGsiNodeList.size(); i++) {
				GsiNodeInfo nodeInfo = mGsiNodeList.get(i);
				if(nodeInfo != null && nodeInfo.sc == vSocketChannel) {
					String sSip = vSocketChannel.socket().getInetAddress().getHostAddress();
					int iPort = vSocketChannel.socket().getPort(); 
					MonitorThread.removeSocket("报盘机连接["+sSip+":"+iPort+"]");
					
					try {
						if(nodeInfo.sc != null)		nodeInfo.sc.close();
					}catch(Exception e) {}
					String sNodeID = nodeInfo.NodeID;
					nodeInfo.NodeID = "";
					nodeInfo.NodeType = "";
					nodeInfo.Online = false;
					nodeInfo.sc = null;
					nodeInfo.NextLinkTime = System.currentTimeMillis() + nodeInfo.LinkInvTime;
					CommUtil.logoutNode(sNodeID);
					break;
				}
			}
		}catch(Exception e) {
			CommUtil.WriteLog(6, e);
		}	
	}
	
	/**
	 * Drops the first MSG_LEN_LEN characters, which hold the length field, and stores the channel
	 * in mSocketMap the first time it is seen. It then appends ApdSckCode and ApdRecvTime so the
	 * queued string carries its source and arrival time.
	 */
	public void doReadFullOnRecvMsg(SocketChannel vSocketChannel, ByteBuffer vFullMsgBuff) {		
		try {
			long currTime = System.currentTimeMillis();
			String sSrcMsg = MsgUtil.ByteToString(vFullMsgBuff.array());
			String sSrcBusiGsiMsg = sSrcMsg.substring(Constant.MSG_LEN_LEN);
	        
			// 保存socket的关联关系
	        SocketChannel sc = mSocketMap.get(vSocketChannel.hashCode()+"");
	        if(sc == null) {
	        	mSocketMap.put(vSocketChannel.hashCode()+"", vSocketChannel);
	        }

	        // 将socket附加在业务报文上 
	        sSrcBusiGsiMsg = sSrcBusiGsiMsg 
	        	+ "ApdSckCode="+vSocketChannel.hashCode()+"#"
	        	+ "ApdRecvTime="+currTime+"#";

			String sApiName = MsgUtil.getMsgFieldValue(sSrcBusiGsiMsg, "ApiName");
			String sNodeType = MsgUtil.getMsgFieldValue(sSrcBusiGsiMsg, "NodeType");

			// 更新报盘机的接收与下次测试的时间
			GsiNodeInfo nodeInfo = getGsiNodeInfo(vSocketChannel);
	        // This runs before the heartbeat filter, so any traffic, even a Hello, refreshes
	        // LastRecvTime and postpones the next probe by TestInvTime.
	        if(nodeInfo != null) {
				nodeInfo.LastRecvTime = currTime;
				nodeInfo.NextSendTestTime = currTime + nodeInfo.TestInvTime;
	        }
			
			// 心跳请求与回应 
	        if("Hello".equals(sApiName) || "HelloRsp".equals(sApiName)
	        		|| "ConnectTestRsp".equals(sApiName)) { 
	        	return;
	        }else if("Ack".equals(sApiName) && !"4".equals(sNodeType)) {	
	        	// 只记日志；账户卡系统(4)的Ack是其对开户、销户、变更请求的应答，照常入队(GsCBAck)
	        	CommUtil.writeGsiMsgLog(sNodeType, 2, "接收报文:"+sSrcMsg);
	        	return;
	        }
	        // Quotation messages are not written to the message log but are still queued.
	        if(sApiName.indexOf("Quotation") == -1){
	        	CommUtil.writeGsiMsgLog(sNodeType, 2, "接收报文:"+sSrcMsg);
	        }
			mRecvMsgQueue.add(sSrcBusiGsiMsg);
		}catch(Exception e) {
			CommUtil.WriteLog(6, e);
		}
	}
	
	/**
	 * Puts an already parsed message back on the queue. ApdRecvTime is replaced with the current
	 * time, and NodeType, NodeID and this platform's ApdAppCode are appended, so
	 * parseSrcBusiGsiMsg takes the AppCode directly instead of asking GsiFilter.
	 */
	public void addGsiRecvMsg(GsiRecvMsg vGsiRecvMsg) {
		try {
			String sOldRecvTime = MsgUtil.getMsgFieldValue(vGsiRecvMsg.SrcMsg, "ApdRecvTime");
		    String sSrcBusiGsiMsg = vGsiRecvMsg.SrcMsg.replaceAll("ApdRecvTime="+sOldRecvTime,
		    		"ApdRecvTime="+System.currentTimeMillis());
	        sSrcBusiGsiMsg += "NodeType="+vGsiRecvMsg.NodeType+"#";
	        sSrcBusiGsiMsg += "NodeID="+vGsiRecvMsg.NodeID+"#";
	        sSrcBusiGsiMsg += "ApdAppCode="+Constant.CFG_APPLICATION_CODE+"#";
			mRecvMsgQueue.add(sSrcBusiGsiMsg);
		}catch(Exception e) {
			CommUtil.WriteLog(6, e);
		}
	}
	
	/**
	 * Clearing bIsRun ends the run() loop after its current pass (at most one 50 ms sleep), after
	 * which the pool is shut down and getIsStoped turns true.
	 */
	public void close() {
		try {
			bIsRun = false;
			if(mGsiSocketSMT != null) 	mGsiSocketSMT.close();
		}catch(Exception e) {
			CommUtil.WriteLog(6, e);
		}
	}
	
	public boolean getIsStoped() {
		return bIsStop;
	}
	
	// 根据报盘机节点类型与接口名称，获取处理对应的处理类
	public String getClassNameByApi(String sNodeType, String sApiName) throws Exception {
		// An absent or empty mapping throws; run()'s inner catch logs it and drops the message.
		String key = sNodeType+".recv."+sApiName;
		String sClassName = Global.sBusiClassMap.get(key);
		if(sClassName != null && sClassName.length() > 0) {
			return sClassName;
		}else {
			throw new Exception("报盘机接口["+key+"]对应的处理类不存在！");
		}
	}
	
	// 根据报盘机节点类型与数据类型，获取对应的数据结构类
	public String getClassNameByIds(String sNodeType, String sDataType) throws Exception {
		// Same lookup rule as getClassNameByApi, with the key "NodeType.ids.DataType".
		String key = sNodeType+".ids."+sDataType;
		String sClassName = Global.sBusiClassMap.get(key);
		if(sClassName != null && sClassName.length() > 0) {
			return sClassName;
		}else {
			throw new Exception("报盘机接口["+key+"]对应的结构类不存在！");
		}
	}
}
