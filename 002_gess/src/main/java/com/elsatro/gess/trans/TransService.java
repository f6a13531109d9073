/*
 * Runs a request/response server. A listener thread accepts sockets and hands them to a socket
 * manager thread, which calls doReadFullReqMsg for each complete message. The parsed request is
 * recorded against its channel in a static key map and queued for TransThreadManager. Worker
 * threads call back into doRecvTransRspMsg, which logs the transaction, finds the channel by the
 * response's unique key, removes the entry and queues the framed reply. Replies produced outside
 * the pool go through the static addAsynchronousRspMsg, which searches every registered manager
 * for the channel. A timer closes silent connections, and setListenPort must be called before
 * init, which does nothing while the port is 0.
 */
package com.elsatro.gess.trans;

import com.elsatro.gess.Constant;
import com.elsatro.gess.MonitorThread;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.CycleQueue;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.common.msg.TransReqMsg;
import com.elsatro.gess.common.msg.TransRspMsg;
import com.elsatro.gess.common.nio.GessSocketChannel;
import com.elsatro.gess.common.nio.SocketManagerThread;
import com.elsatro.gess.common.nio.SocketServerThread;
import com.elsatro.gess.common.timer.GessTimerManager;
import com.elsatro.gess.common.timer.IGessTimerTask;
import com.elsatro.gess.dbmap.DbMap;

import java.nio.ByteBuffer;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 交易服务管理类 集成对外的端口监听，接收请求报文，分配交易线程，并把结果报文返回
 */
public class TransService implements IGessTimerTask {
	/**
	 * Keyed by TransReqMsg.getUniqueKey(). An entry is added when a request is parsed and removed
	 * when its reply is sent, so a key seen twice before being answered keeps only the latest
	 * channel. Static, so it is shared by every instance and by the static reply path.
	 */
	private static Map<String, SocketChannel> sMsgSocketMap = new ConcurrentHashMap<String, SocketChannel>(1000); // 请求报文-Channel列表
	/**
	 * Filled only through setSocketNodeMap; doClientSocketSocket removes the entry and logs the
	 * node out when the channel closes.
	 */
	private static Map<SocketChannel, String> sSocketNodeMap = new ConcurrentHashMap<SocketChannel, String>(); // Channel并取交易节点列表(需要在连接关闭后，自动注销)
	/**
	 * init adds each client manager it starts and close removes it; getSocketManagerThread scans
	 * this list to find which manager owns a channel.
	 */
	private static ArrayList<SocketManagerThread> sSocketManagerThreadList = new ArrayList<SocketManagerThread>(); // 连接对象管理线程列表

	static {
		// Registered with MonitorThread once at class load, so all instances report the same
		// shared collections.
		MonitorThread.addMap("TransService.sMsgSocketMap", sMsgSocketMap);
		MonitorThread.addMap("TransService.sSocketNodeMap", sSocketNodeMap);
		MonitorThread.addCollection("TransService.sSocketManagerThreadList", sSocketManagerThreadList);
	}

	private CycleQueue<TransReqMsg> mTransReqMsgQueue = new CycleQueue<TransReqMsg>(500, 10); // 交易报文在交易线程池和服务管理中，通信的消息队列(处理交易前的)
	private CycleQueue<TransRspMsg> mTransRspMsgQueue = new CycleQueue<TransRspMsg>(500, 10); // 交易报文在交易线程池和服务管理中，通信的消息队列(处理交易后的)

	private SocketServerThread mListenSST = null; // 侦听请求线程
	private SocketManagerThread mClientSMT = null; // 客户端Socket连接处理
	private TransThreadManager mDealTransTTM = null; // 处理交易线程
	private int mTransThreadNum = 5; // 服务端交易处理线程数

	private String mListenIP = "127.0.0.1";
	private int mListenPort = 0;
	private boolean bIsInit = false;

	/** 构造方法，加入定时调度 */
	public TransService() {
		GessTimerManager.getCursoryInstance().addTimer(this, 20000, 10000); // 在20秒后启动，每隔10秒检查一次
	}

	/** 设置服务侦听IP端口 */
	public void setListenPort(String vListenIP, int vListenPort) {
		mListenIP = vListenIP;
		mListenPort = vListenPort;
	}

	/** 设置服务端交易处理线程数 */
	public void setTransThreadNum(int vTransThreadNum) {
		mTransThreadNum = vTransThreadNum;
	}

	/** 定义消息接收回调函数，解析请求报文后加入到交易队列中 */
	public void doReadFullReqMsg(SocketChannel vSocketChannel, ByteBuffer vFullMsgBuff) {
		String sReqMsg = "";
		try {
			sReqMsg = MsgUtil.peekNetHeadMsg(vFullMsgBuff);
			TransReqMsg TReqMsg = new TransReqMsg();
			TReqMsg.Parse(sReqMsg);
			// Stored before queuing so the response, which another thread may produce at once, can
			// find its channel. If parsing throws, the request is neither mapped nor queued and
			// the client gets no reply.
			sMsgSocketMap.put(TReqMsg.getUniqueKey(), vSocketChannel);
			mTransReqMsgQueue.add(TReqMsg);
		} catch (Exception e) {
			CommUtil.WriteLog(2, "解析出错报文：" + sReqMsg);
			CommUtil.WriteLog(6, e);
		}
	}

	/** 客户端关闭后，注销节点和绑定关系 */
	public void doClientSocketSocket(SocketChannel vSocketChannel) {
		try {
			String sNodeId = sSocketNodeMap.get(vSocketChannel);
			// A channel never bound to a node, or bound to an empty id, closes without a logout;
			// any exception here is dropped.
			if (sNodeId != null && sNodeId.length() > 0) {
				sSocketNodeMap.remove(vSocketChannel);
				CommUtil.logoutNode(sNodeId);
			}
		} catch (Exception e) {
		}
	}

	/** 交易返回报文修改和输出，并把对应的处理结果发送给特定的客户端 */
	public void doRecvTransRspMsg(TransReqMsg vTReqMsg, TransRspMsg vTRspMsg) {
		try {
			// 有结果信息的请求信息，写入业务日志
			writeTransLog(vTReqMsg, vTRspMsg);

			// 查找该请求信息的通道链接，并把结果信息发送出去
			String key = vTRspMsg.getUniqueKey();
			SocketChannel sc = sMsgSocketMap.get(key);
			if (sc != null) {
				// Removing the entry means each request key is answered once; a later response
				// with the same key finds no channel and is only logged.
				sMsgSocketMap.remove(key);
				StringBuffer sbRspMsg = MsgUtil.addNetHeadMsg(vTRspMsg.toString());
				// Uses this instance's manager directly, unlike the static path, which has to
				// search for the owning manager.
				mClientSMT.addWriteMsg(sc, sbRspMsg);
				if (CommUtil.checkIsWriteLogToFile(vTReqMsg.exch_code))
					CommUtil.WriteLog(2, "响应报文：" + sbRspMsg);
			} else {
				CommUtil.WriteLog(6, "无法返回报文" + vTRspMsg);
			}
		} catch (Exception e) {
			CommUtil.WriteLog(6, e);
		}
	}

	/** 已有连接，加入到管理线程中，并注册接收数据 */
	public void doAcceptNewSocket(Selector selector, SocketChannel sc) {
		try {
			// init starts the manager before the listener, so it is already set when accept
			// callbacks arrive.
			if (mClientSMT != null) {
				mClientSMT.addSocketChannel(sc);
			}
		} catch (Exception e) {
			CommUtil.WriteLog(6, e);
		}
	}

	public synchronized void init() throws Exception {
		// A second call is ignored, and so is a call while the port is still 0, which leaves every
		// thread field null.
		if (bIsInit || mListenPort == 0)
			return;

		// 实例交易服务线程
		mDealTransTTM = new TransThreadManager();
		mDealTransTTM.setName("TTM-Trans-" + this.hashCode());
		mDealTransTTM.setThreadNum(mTransThreadNum);
		mDealTransTTM.setReqRspQueue(mTransReqMsgQueue, mTransRspMsgQueue);
		// Registered by method name, so doRecvTransRspMsg must stay public with the (TransReqMsg,
		// TransRspMsg) signature or init throws.
		mDealTransTTM.regRecvRspMsgMethod(this, "doRecvTransRspMsg");
		mDealTransTTM.start();

		// 实例连接接收对象处理线程
		mClientSMT = new SocketManagerThread();
		mClientSMT.setName("SMT-Trans-" + this.hashCode());
		// Callbacks are registered by method name, so renaming doReadFullReqMsg or
		// doClientSocketSocket breaks the wiring.
		mClientSMT.regReadFullMsgMethod(this, "doReadFullReqMsg");
		mClientSMT.regSocketClosed(this, "doClientSocketSocket");
		mClientSMT.start();
		// Listed statically so addAsynchronousRspMsg can route replies to sockets held by this
		// manager.
		sSocketManagerThreadList.add(mClientSMT);

		// 实例端口侦听线程
		mListenSST = new SocketServerThread();
		mListenSST.setName("SST-Trans-" + this.hashCode());
		mListenSST.setListenAddress(mListenIP, mListenPort);
		mListenSST.regAcceptMethod(this, "doAcceptNewSocket");
		mListenSST.init();
		mListenSST.start();

		// 放入侦听队列
		MonitorThread.addThread("交易线程池管理线程[" + mListenPort + "]", mDealTransTTM);
		MonitorThread.addThread("交易端口监听线程[" + mListenPort + "]", mListenSST);
		bIsInit = true;
	}

	/** 调度函数，每隔固定时间，检查连接既定是否超时 */
	public void onTimeOut() {
		try {
			// Only sockets of this instance's manager are checked; the argument passed below is
			// the integer quotient of the two configured constants.
			Map<SocketChannel, GessSocketChannel> sckMap = mClientSMT.getManagerSocket();
			Iterator<SocketChannel> iter = sckMap.keySet().iterator();
			while (iter.hasNext()) {
				GessSocketChannel gsc = sckMap.get(iter.next());
				if (gsc != null && gsc.checkIsRecvDataTimeOut(Constant.CFG_SOCKET_TIMEOUT_TIME / Constant.CFG_SOCKET_TEST_INV_TIME)) {
					CommUtil.writeSystemLog(2, "接收[" + gsc.getSocketChannel().socket().toString() + "]消息超时，关闭连接！");
					// Closing goes through the socket's closed event rather than closing the
					// channel here.
					gsc.sendSocketClosedEvent();
				}
			}
		} catch (Exception e) {
			CommUtil.WriteLog(6, e);
		}
	}

	/** 服务管理线程关闭方法 */
	public void close() {
		try {
			CommUtil.writeSystemLog(3, "开始关闭...");
			// Unregistered first so static lookups stop routing replies here; the listener is then
			// closed before the manager so no new sockets are handed over during shutdown.
			if (mClientSMT != null)
				sSocketManagerThreadList.remove(mClientSMT);
			if (mListenSST != null)
				mListenSST.close();
			if (mClientSMT != null)
				mClientSMT.close();
			if (mDealTransTTM != null)
				mDealTransTTM.close();
		} catch (Exception e) {
			CommUtil.WriteLog(6, e);
		}
	}

	/** 查看服务线程是否已经关闭 */
	public boolean getIsStop() {
		// Reflects only the worker manager, which reports stopped once its loop has ended; call
		// only after init.
		return mDealTransTTM.getIsStop();
	}

	/** 获取Channel的管理对象 */
	public static SocketManagerThread getSocketManagerThread(SocketChannel sc) {
		// Linear search over every manager and each of its channels, matching by reference; cost
		// grows with the total connection count.
		for (int i = 0; i < sSocketManagerThreadList.size(); i++) {
			SocketManagerThread smt = sSocketManagerThreadList.get(i);
			Map<SocketChannel, GessSocketChannel> map = smt.getManagerSocket();
			Iterator<SocketChannel> it = map.keySet().iterator();
			while (it.hasNext()) {
				SocketChannel tmpSc = it.next();
				if (sc == tmpSc)
					return smt;
			}
		}
		// Null when no registered manager holds the channel, for example after it was closed.
		return null;
	}

	/** 直接添加未处理的响应信息 */
	public static void addAsynchronousRspMsg(TransRspMsg vTRspMsg) {
		// Passing null makes the two-argument version build a request from the response's fields.
		TransService.addAsynchronousRspMsg(null, vTRspMsg);
	}

	/** 直接添加未处理的响应信息，需要把日志写入日志，并调用响应方法返回应答 */
	public static void addAsynchronousRspMsg(TransReqMsg vTReqMsg, TransRspMsg vTRspMsg) {
		try {
			if (vTReqMsg == null) {
				// The synthetic request copies header fields from the response so monitoring and
				// the operation log have them; both teller ids are empty strings.
				vTReqMsg = new TransReqMsg();
				vTReqMsg.seq_no = vTRspMsg.seq_no;
				vTReqMsg.msg_type = vTRspMsg.msg_type;
				vTReqMsg.exch_code = vTRspMsg.exch_code;
				vTReqMsg.msg_flag = vTRspMsg.msg_flag;
				vTReqMsg.term_type = vTRspMsg.term_type;
				vTReqMsg.user_type = vTRspMsg.user_type;
				vTReqMsg.user_id = vTRspMsg.user_id;
				vTReqMsg.area_code = vTRspMsg.area_code;
				vTReqMsg.branch_id = vTRspMsg.branch_id;
				vTReqMsg.c_teller_id1 = "";
				vTReqMsg.c_teller_id2 = "";
			}
			// 有结果信息的请求信息，写入业务日志
			writeTransLog(vTReqMsg, vTRspMsg);

			// 查找该请求信息的通道链接，并把结果信息发送出去
			String key = vTRspMsg.getUniqueKey();
			SocketChannel sc = sMsgSocketMap.get(key);
			if (sc != null) {
				// The entry is removed even if no manager is found below, so such a reply is
				// dropped, not retried.
				sMsgSocketMap.remove(key);
				SocketManagerThread smt = getSocketManagerThread(sc);
				if (smt != null) {
					StringBuffer sbRspMsg = MsgUtil.addNetHeadMsg(vTRspMsg);
					smt.addWriteMsg(sc, sbRspMsg);
					if (CommUtil.checkIsWriteLogToFile(vTRspMsg.exch_code))
						CommUtil.WriteLog(2, "响应报文：" + sbRspMsg);
					// Returning skips the failure log below, which runs when the key has no
					// channel or the channel has no manager.
					return;
				}
			}
			CommUtil.WriteLog(6, "无法返回报文" + vTRspMsg);
		} catch (Exception e) {
			CommUtil.WriteLog(6, e);
		}
	}

	/** 获取请求报文与NIO连接的对应表，用于处理主动上送的消息 */
	public static Map<String, SocketChannel> getMsgSocketMap() {
		return sMsgSocketMap;
	}

	/** 获取请求报文对应的NIO连接，用于处理主动上送的消息 */
	public static SocketChannel getSocketChannel(String sMsgKey) {
		return sMsgSocketMap.get(sMsgKey);
	}

	/** 设置交易链接上的节点信息，便于链接关闭后，自动注销 */
	public static void setSocketNodeMap(SocketChannel vSocketChannel, String sNodeId) {
		sSocketNodeMap.put(vSocketChannel, sNodeId);
	}

	/** 交易记入日志 */
	public static void writeTransLog(TransReqMsg vTReqMsg, TransRspMsg vTRspMsg) {
		try {
			// 添加交易监控数据
			TransMonitorTimer tmt = TransMonitorTimer.getInstance();
			// Every response is counted for monitoring, before the write-log check.
			tmt.addTrans(vTReqMsg, vTRspMsg.rsp_code, vTRspMsg.rsp_msg);

			// 初始化交易日志参数
			boolean flag = DbMap.memTab_exch_oper_flag.isWriteLog(vTReqMsg.exch_code, vTReqMsg.oper_flag);
			if (!flag)
				return; // 不需要写入日志时，直接返回

			// 生成数据库日志，流水号为空时先生成流水号
			if (vTReqMsg.serial_no.length() <= 0)
				vTReqMsg.serial_no = DbMap.memSeq_SerialNo.getSerialNo();
			// Requests that passed through TransThread with database logging on already got a
			// serial number there; the check above covers requests still without one, such as
			// synthetic ones.
			CommUtil.writeOperateLog(vTReqMsg.serial_no, "1", vTReqMsg.exch_code, vTReqMsg.oper_flag, vTReqMsg.branch_id, vTReqMsg.term_type, vTReqMsg.user_type, vTReqMsg.user_id, vTReqMsg.c_teller_id1, vTReqMsg.c_teller_id2, vTReqMsg.toString(), vTRspMsg.rsp_code, vTRspMsg.rsp_msg, vTRspMsg.toString());
		} catch (Exception e) {
			CommUtil.WriteLog(6, e);
		}
	}
}
