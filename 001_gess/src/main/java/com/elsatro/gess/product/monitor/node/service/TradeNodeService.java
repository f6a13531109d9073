/*
 * Keeps a trade node connected to a monitoring server and to a local watchdog. It forwards node
 * alarms, events and monitored-item changes, and it answers requests. init reads configuration,
 * subscribes to NetMgrService notifications and starts one SocketManagerThread that carries all
 * three channels (broadcast, request and watchdog); it then opens each channel and starts the
 * socket and thread modules. A channel that fails or drops is reopened by a ReConnectTimer task
 * keyed "brc", "req" or "K" in keyMap, and a periodic heartbeat in onTimeOut writes to every open
 * channel. Requests arriving on the request channel are dispatched by exchange code to TransBase
 * classes looked up in Global.sBusiClassMap.
 */
package com.elsatro.gess.product.monitor.node.service;

import com.elsatro.gess.Constant;
import com.elsatro.gess.GessServer;
import com.elsatro.gess.Global;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.common.msg.TransReqMsg;
import com.elsatro.gess.common.msg.TransRspMsg;
import com.elsatro.gess.common.nio.GessSocketChannel;
import com.elsatro.gess.common.nio.SocketManagerThread;
import com.elsatro.gess.common.timer.GessTimerManager;
import com.elsatro.gess.common.timer.IGessTimerTask;
import com.elsatro.gess.net.broadcast.bcmsg.BcMsgAlarmNotify;
import com.elsatro.gess.net.broadcast.bcmsg.BcMsgEventNotify;
import com.elsatro.gess.net.broadcast.bcmsg.BcMsgNodeMibTblChg;
import com.elsatro.gess.product.monitor.node.INmNotify;
import com.elsatro.gess.product.monitor.node.module.ClientNumModule;
import com.elsatro.gess.product.monitor.node.module.MemoryModule;
import com.elsatro.gess.product.monitor.node.module.SocketModule;
import com.elsatro.gess.product.monitor.node.module.ThreadModule;
import com.elsatro.gess.product.monitor.node.vo.Alarm;
import com.elsatro.gess.product.monitor.node.vo.CNMO;
import com.elsatro.gess.product.monitor.node.vo.EventSimple;
import com.elsatro.gess.product.msg.req.ReqT1926;
import com.elsatro.gess.trans.TransBase;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.HashMap;
import java.util.Map;

public class TradeNodeService implements INmNotify, IGessTimerTask{
	//监控服务器的ip
	private String ip = "";
	
	//监控服务器的侦听端口 ，用于广播
	private int port = 30000;	
	/**
	 * Port of the monitoring server's broadcast channel (scBrc); init replaces this default.
	 */
	private int portBrc = 31000;
	
	/**
	 * Socket manager shared by all three channels; its read and close callbacks are bound by
	 * method name to onRevClientMsg and onClientSocketClosed, so those names must stay as they
	 * are.
	 */
	private SocketManagerThread smtClient;	
	
	//注册报文中使用的主机号和节点号
	private String host_id = "21";	
	private String node_id = "9001";
	
	/**
	 * Carries outgoing alarm, event and item-change notifications; it is null while disconnected,
	 * which each notify method checks before writing, and incoming data on it is ignored.
	 */
	private SocketChannel scBrc = null;
	/**
	 * Channel that sends the 1926 registration and receives requests; replies are written back on
	 * it.
	 */
	private SocketChannel scReq = null;
	/**
	 * Channel to the local watchdog at ipK:portK; only heartbeats are written to it and its input
	 * is ignored.
	 */
	private SocketChannel scK = null;
	
	private String ipK = "127.0.0.1";
	private int portK = 29000;
	
	private SocketModule socketModule = null;
	private ThreadModule threadModule = null;
	private MemoryModule memoryModule = null;
	private ClientNumModule clientNumModule = null;
	
	/**
	 * Pending reconnect tasks by channel key; every insertion first checks for a null entry, so
	 * repeated failures keep at most one task per key instead of stacking timers.
	 */
	private Map<String, ReConnectTimer> keyMap = new HashMap<String, ReConnectTimer>(); 
	
	public void init() throws Exception{
		//从配置文件中读取参数
		ip = Constant.CFG_MONITOR_LISTEN_IP;
		port = Constant.CFG_MONITOR_LISTEN_NODE_PORT;
		portBrc = Constant.CFG_MONITOR_LISTEN_NODE_BRC_PORT;
		host_id = Constant.CFG_GESS_HOST_ID;
		node_id = Constant.CFG_GESS_NODE_ID;
		portK = Constant.CFG_WATCH_DOG_PORT;
		ipK = Constant.CFG_LOCAL_HOST_IP;
		if(ip == null || "999.999.999.999".equals(ip)){
			CommUtil.writeSystemLog(6,"没有配置监控服务器IP");
			return;
		}
		//订阅
		NetMgrService.getNetMgrQueryInstance().subscribe(this);	
		//连接就是全双工连接
		smtClient = new SocketManagerThread();
		smtClient.setName("SMT-C-Node-Client");
		smtClient.regReadFullMsgMethod(this, "onRevClientMsg");
		smtClient.regSocketClosed(this, "onClientSocketClosed");
		smtClient.start();

		// Each connection is tried on its own and init carries on past failures; a failure
		// schedules a retry after 60000 for the monitoring channels and after 10000 for the
		// watchdog.
		try{
			connectForwardServer(true);
		}catch(Exception e){
			if(keyMap.get("brc") == null){
				ReConnectTimer rt = new ReConnectTimer();
				rt.key = "brc";
				rt.parent = this;
				keyMap.put("brc", rt);
				GessTimerManager.getCursoryInstance().addTimer(rt, 60000, 0);
			}
		}
		
		try{
			connectForwardServer(false);
		}catch(Exception e){
			if(keyMap.get("req") == null){
				ReConnectTimer rt = new ReConnectTimer();
				rt.key = "req";
				rt.parent = this;
				keyMap.put("req", rt);
				GessTimerManager.getCursoryInstance().addTimer(rt, 60000, 0);
			}
		}
		
		try{
			connectK();//连接主机资源
		}catch(Exception e){
			if(keyMap.get("K") == null){
				ReConnectTimer rt = new ReConnectTimer();
				rt.key = "K";
				rt.parent = this;
				keyMap.put("K", rt);
				GessTimerManager.getCursoryInstance().addTimer(rt, 10000, 0);
			}
		}
		
		// Schedules this object's onTimeOut, the heartbeat, on the nicety timer with 4000.
		GessTimerManager.getNicetyInstance().addTimer(this,4000,0);
		
		//启动各子性能模块
		socketModule = new SocketModule();
		socketModule.start();
		threadModule = new ThreadModule();
		threadModule.start();
	}	
	
	/**
	 * Connects with a blocking call; on failure the exception propagates and scK is left
	 * unchanged, so the caller can schedule a retry.
	 */
	private void connectK() throws Exception{
		CommUtil.writeSystemLog(2, "[" + ipK + ":" + portK + "]" + "开始连接主机资源");
		//Establish the connection with the server		
		InetSocketAddress adress = new InetSocketAddress(ipK, portK);
		SocketChannel sc = SocketChannel.open(adress);					
		smtClient.addSocketChannel(sc);			
		scK = sc;
		CommUtil.writeSystemLog(2, "[" + ipK + ":" + portK + "]" + "连接主机资源成功");	
	}
	
	/**
	 * When isBrc is true, only the broadcast channel is opened; when false, the request channel is
	 * opened and a 1926 registration carrying host_id and node_id is sent on it.
	 */
	private void connectForwardServer(boolean isBrc) throws Exception{
		if(isBrc){
			CommUtil.writeSystemLog(2, "[" + ip + ":" + portBrc + "]" + "开始连接监控服务器交易端口");

			//Establish the connection with the server		
			InetSocketAddress adressBrc = new InetSocketAddress(ip, portBrc);
			scBrc = SocketChannel.open(adressBrc);					
			smtClient.addSocketChannel(scBrc);
			
			CommUtil.writeSystemLog(2, "[" + ip + ":" + portBrc + "]" + "连接监控服务器交易端口成功");				
		}else{		
			CommUtil.writeSystemLog(2, "[" + ip + ":" + port + "]" + "开始连接监控服务器广播端口");
			//Establish the connection with the server		
			InetSocketAddress adressReq = new InetSocketAddress(ip, port);
			scReq = SocketChannel.open(adressReq);					
			smtClient.addSocketChannel(scReq);		
			
			// Waits 200 ms after the new channel is handed to the manager and before the
			// registration message is queued.
			Thread.sleep(200);
			
			//向服务器发送注册报文 
			ReqT1926 vo = new ReqT1926();
			vo.host_id = host_id;
			vo.node_id = node_id;
			TransReqMsg reqMsg = new TransReqMsg();
			reqMsg.msg_type = "1";
			reqMsg.area_code = "";
			reqMsg.branch_id = "";
			reqMsg.c_teller_id1 = "";
			reqMsg.c_teller_id2 = "";
			reqMsg.exch_code = "1926";
			reqMsg.msg_flag = "1";
			reqMsg.oper_flag = "1";
			// The sequence number is "M" followed by a random integer from 0 to 9999; for example,
			// Math.random() 0.12345 gives 1234 and "M1234".
			reqMsg.seq_no = "M" + (int)(Math.random()*10000)+"";	
			reqMsg.term_type = "";
			reqMsg.user_id = "";
			reqMsg.user_type = "";		
			reqMsg.sbMsgBody.append(vo.toString().toString());
			CommUtil.WriteLog(2,"向监控服务器发送注册报文："+ reqMsg.toString());
			smtClient.addWriteMsg(this.scReq, MsgUtil.addNetHeadMsg(reqMsg));
			
			CommUtil.writeSystemLog(2, "[" + ip + ":" + port + "]" + "连接监控服务器广播端口成功");					
		}
	}
	
	/**
	 * Finds out which channel closed by comparing it with scBrc and scK; any other channel,
	 * including a null argument, is treated as the request channel. Each branch schedules at most
	 * one retry, after 10000.
	 */
	public void onClientSocketClosed(SocketChannel sc)throws Exception{
		if (sc!=null&&sc.equals(this.scBrc)){
			CommUtil.writeSystemLog(3, "与监控服务器广播连接断开");
			scBrc = null;
			//10秒后再次重连
			if(keyMap.get("brc") == null){
				ReConnectTimer rt = new ReConnectTimer();
				rt.key = "brc";
				rt.parent = this;
				keyMap.put("brc", rt);
				GessTimerManager.getCursoryInstance().addTimer(rt, 10000, 0);
			}
		}
		else if(sc!=null&&sc.equals(this.scK)){
			CommUtil.writeSystemLog(3, "与主机资源连接断开");
			scK = null;
			//10秒后再次重连
			if(keyMap.get("K") == null){
				ReConnectTimer rt = new ReConnectTimer();
				rt.key = "K";
				rt.parent = this;
				keyMap.put("K", rt);
				GessTimerManager.getCursoryInstance().addTimer(rt, 10000, 0);
			}			
		}else{
			CommUtil.writeSystemLog(3, "与监控服务器查询连接断开");
			//10秒后再次重连
			if(keyMap.get("req") == null){
				ReConnectTimer rt = new ReConnectTimer();
				rt.key = "req";
				rt.parent = this;
				keyMap.put("req", rt);
				GessTimerManager.getCursoryInstance().addTimer(rt, 10000, 0);
			}		
		}
	}	
	
	/**
	 * 处理接收到的请求报文
	 */
	public void onRevClientMsg(SocketChannel sc, ByteBuffer buffer)throws Exception{
		//广播端口不接受这些数据
		if (sc!=null&&(sc.equals(this.scBrc)||sc.equals(this.scK))){
			return;
		}	
		// Only channels other than scBrc and scK reach this point; the raw buffer is logged, the
		// net header is stripped and the body is parsed into a TransReqMsg.
		CommUtil.WriteLog(2, "接收请求报文：" + new String(buffer.array()));
		
		try{
			//剥离net头
			String sReqMsg =  MsgUtil.peekNetHeadMsg(buffer);		
					
			//将请求报文封装为类
			TransReqMsg transReqMsg = new TransReqMsg(); 
			transReqMsg.Parse(sReqMsg);
				
			//取出配置的类名
			if(Global.sBusiClassMap.get("node.trade."+transReqMsg.exch_code) != null){
				// The handler class name is found under "node.trade." plus the exchange code, so
				// code 1926 looks up "node.trade.1926". A new instance is created for each request
				// and run, and its response is written back on the channel the request came from.
				String transClassName = Global.sBusiClassMap.get("node.trade."+transReqMsg.exch_code);	
				
				TransBase tb = null;
				tb = (TransBase)Class.forName(transClassName).newInstance();						
				tb.setTransReqMsg(transReqMsg);
				//执行处理流程
				tb.runProc();
				//获取返回报文
				TransRspMsg transRspMsg = tb.getTransRspMsg();				
							
				//向客户端发送交易报文
				StringBuffer sbRspMsg = MsgUtil.addNetHeadMsg(transRspMsg.toString());
				smtClient.addWriteMsg(sc, sbRspMsg);	
			}else{ //退出或其他报文不需处理
				// A "QuitNotify" request stops the server, ignoring any failure while stopping,
				// and ends the JVM with status 1; any other unmapped code is only logged.
				if("QuitNotify".equals(transReqMsg.exch_code)){
					//监控报文，通知服务器停止
					CommUtil.writeSystemLog(3, "开始停止服务器!");
					
					try { 
						GessServer.stop();
					}catch (Exception e) { } 
					
					CommUtil.writeSystemLog(3, "服务器已停止!");
					System.exit(1);	
				}else{
					CommUtil.WriteLog(2,":"+transReqMsg.exch_code);
				}
			}
	
		}catch(Exception e){
			// A failure in parsing, lookup or the handler is logged, and no reply is sent.
			CommUtil.WriteLog(6, CommUtil.getExpStack(e));
		}			
	}	
	

	/**
	 * Builds an alarm broadcast from the Alarm fields plus this node's host and node ids; while
	 * scBrc is null the alarm is dropped with a log line, not queued.
	 */
	public void onAlmNotify(Alarm alm) {
		try{
			if(scBrc != null){
				BcMsgAlarmNotify vo = new BcMsgAlarmNotify();
				vo.ApiName = "onAlarmNotify";
				vo.DataType = "AlarmNotify";
				vo.CheckFlag = "0";
				vo.seq_no = alm.getSeqNo();
				vo.active_time =alm.getActiveTime();
				vo.notify_type = alm.getNtfType()+"";
				vo.alm_grade_from = alm.getAlmGradeFrom();
				vo.alm_grade_to = alm.getAlmGradeTo();
				vo.trigger_val = alm.getTrigVal();
				vo.alm_content = alm.getAlmContent();			
				vo.inactive_time = alm.getInactiveTime();
				vo.ack_actor_id = "";
				vo.host_id = host_id;
				vo.node_id = node_id;
				vo.oid = alm.getOid();
				vo.oid_ins = alm.getOidIns();
				
				CommUtil.WriteLog(2,"告警报文："+vo.toString());			
				smtClient.addWriteMsg(this.scBrc, MsgUtil.addNetHeadMsg(vo));
			}else{
				CommUtil.WriteLog(6,"与监控转发服务器广播连接断开");
			}
		}catch(Exception e){
			CommUtil.WriteLog(6, CommUtil.getExpStack(e));
		}
	}

	public void onDataChange(CNMO nmo) {
	}

	/**
	 * Builds an event broadcast in the same way as onAlmNotify; it is also dropped with a log line
	 * when scBrc is null.
	 */
	public void onEvtNotify(EventSimple evt) {
		try{
			if(scBrc != null){
				BcMsgEventNotify vo = new BcMsgEventNotify();
				vo.ApiName = "onEventNotify";
				vo.DataType = "EventNotify";
				vo.CheckFlag = "0";
				vo.date_time = evt.getDateTime();
				vo.grade = evt.getGrade();
				vo.evt_type = evt.getEvtCategory();
				vo.evt_category = evt.getEvtCategory();
				vo.evt_content = evt.getEvtContent();			
				vo.host_id = host_id;
				vo.node_id = node_id;			
		
				smtClient.addWriteMsg(this.scBrc, MsgUtil.addNetHeadMsg(vo));
				CommUtil.WriteLog(2,"事件报文："+vo.toString());								
			}else{
				CommUtil.WriteLog(6,"与监控转发服务器广播连接断开");
			}
		}catch(Exception e){
			CommUtil.WriteLog(6, CommUtil.getExpStack(e));
		}
	}

	/**
	 * Broadcasts the registration of a monitored item with oper_flag 1; onItemUnRegister sends the
	 * same message with oper_flag 2.
	 */
	public void onItemRegister(String oid, String oidIns) {
		try{
			if(scBrc != null){
				BcMsgNodeMibTblChg vo = new BcMsgNodeMibTblChg();
				vo.ApiName = "onNodeMibTblChg";
				vo.DataType = "NodeMibTblChg";
				vo.CheckFlag = "0";
				vo.oper_flag = 1;
				vo.rec_oid = oid;
				// rec_key is the part of oidIns after oid and one separator character; for
				// example, oid "1.2" and oidIns "1.2.7" give "7". If oidIns is not longer than
				// oid, this throws, and the exception is caught and logged.
				vo.rec_key = oidIns.substring(oid.length()+1);
				vo.host_id = host_id;
				vo.node_id = node_id;
				
				smtClient.addWriteMsg(this.scBrc, MsgUtil.addNetHeadMsg(vo));
			}else{
				CommUtil.WriteLog(6,"与监控转发服务器广播连接断开");		
			}
		}catch(Exception e){
			CommUtil.WriteLog(6, CommUtil.getExpStack(e));
		}		
	}

	public void onItemUnRegister(String oid, String oidIns) {
		try{
			if(scBrc != null){
				BcMsgNodeMibTblChg vo = new BcMsgNodeMibTblChg();
				vo.ApiName = "onNodeMibTblChg";
				vo.DataType = "NodeMibTblChg";
				vo.CheckFlag = "0";
				vo.oper_flag = 2;
				vo.rec_oid = oid;
				vo.rec_key = oidIns.substring(oid.length()+1);
				vo.host_id = host_id;
				vo.node_id = node_id;
				
				smtClient.addWriteMsg(this.scBrc, MsgUtil.addNetHeadMsg(vo));
			}else{
				CommUtil.WriteLog(6,"与监控转发服务器广播连接断开");
			}
		}catch(Exception e){
			CommUtil.WriteLog(6, CommUtil.getExpStack(e));
		}		
	}
	
	/**
	 * Unsubscribes from notifications, closes every channel through the manager and removes the
	 * heartbeat timer.
	 */
	public void close(){
		//退订
		NetMgrService.getNetMgrQueryInstance().unSubscribe(this);
		if(smtClient != null) smtClient.close();
		GessTimerManager.getNicetyInstance().removeTimer(this);
	}
	
	/**
	 * Sends "#ApiName=KHello#node_id=<node_id>#" inside a net header on each open channel; for
	 * example, node_id 9001 gives "#ApiName=KHello#node_id=9001#". When scK is null, it also
	 * schedules a watchdog reconnect, so the heartbeat serves as a retry trigger too.
	 */
	public void onTimeOut(){
		String hello = "#ApiName=KHello#"+
			"node_id="+this.node_id+"#";
		try{
			if(scK != null){
				GessSocketChannel gsc = smtClient.getGessSocketChannel(scK);
				if(gsc!=null) gsc.addWriteMsg(MsgUtil.addNetHeadMsg(hello));						
			} 
			else{
				if(keyMap.get("K") == null){
					ReConnectTimer rt = new ReConnectTimer();
					rt.key = "K";
					rt.parent = this;
					keyMap.put("K", rt);
					GessTimerManager.getCursoryInstance().addTimer(rt, 10000, 0);
				}
			}
			
			if(scBrc != null){
				GessSocketChannel gsc = smtClient.getGessSocketChannel(scBrc);
				if(gsc!=null) gsc.addWriteMsg(MsgUtil.addNetHeadMsg(hello));
			} 
			if(scReq != null){
				GessSocketChannel gsc = smtClient.getGessSocketChannel(scReq);	
				if(gsc!=null) gsc.addWriteMsg(MsgUtil.addNetHeadMsg(hello));
			}
			
		}catch(Exception e){
			CommUtil.WriteLog(2,"发送心跳失败\n"+CommUtil.getExpStack(e));
		}
	}	
	
	/**
	 * Retry task for one channel, chosen by key; parent gives it access to the outer service's
	 * connect methods, addresses and keyMap.
	 */
	class ReConnectTimer implements IGessTimerTask{
		public String key;//常量K/brc/req
		public TradeNodeService parent;
		
		public void onTimeOut() {
			if(key.equals("K")){
				try{
					parent.connectK();//连接主机资源
					// On success the key is freed in keyMap so later drops can schedule again, and
					// the task removes itself; on failure it only logs and stays registered for
					// another attempt.
					parent.keyMap.remove(key);
					GessTimerManager.getCursoryInstance().removeTimer(this);
				}catch(Exception e){
					CommUtil.writeSystemLog(2, 
							"[" + parent.ipK + ":" + parent.portK + "]" + "连接主机资源失败");
				}
			}else if(key.equals("brc")){
				try{
					parent.connectForwardServer(true);
					parent.keyMap.remove(key);
					GessTimerManager.getCursoryInstance().removeTimer(this);
				}catch(Exception e){
					CommUtil.writeSystemLog(2, 
							"[" + parent.ip + ":" + parent.portBrc + "]" + "连接监控服务器广播端口失败");
				}
			}else if(key.equals("req")){
				try{
					parent.connectForwardServer(false);
					parent.keyMap.remove(key);
					GessTimerManager.getCursoryInstance().removeTimer(this);
				}catch(Exception e){
					CommUtil.writeSystemLog(2, 
							"[" + parent.ip + ":" + parent.port + "]" + "连接监控服务器交易端口失败");
				}
			}	
		}
	}
}
