/*
 * Starts the SMS notification server in a fixed order. Business classes are loaded first, then the
 * current and history connection pools are initialized and DbMap is marked loaded. After that come
 * the TransService listener on the SMS port, the SmsTradeThread sender, a monitor thread and the
 * TradeNodeService. The pools come up before the listener and the sender because both of those
 * paths reach the database. Any exception during startup is logged and the process exits with
 * status 1.
 */
package com.elsatro.gess.product.sms;

import com.elsatro.gess.Constant;
import com.elsatro.gess.MonitorThread;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.db.ConnManager;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.product.monitor.node.service.TradeNodeService;
import com.elsatro.gess.trans.TransService;

/**
 *短信服务启动器
 */

public class SmsServer {
	private static ConnManager cm = null;
	private static TransService tsTrans = null;
	
	public static void main(String[] args) throws Exception{
		try {
			//1 写系统日志
			CommUtil.writeSystemLog(3, "开始启动黄金交易二级系统通信接口机");
			
			//2 加载要交易的逻辑类
			SmsBusiClassMap bcm = new SmsBusiClassMap();
			bcm.loadImpClass();
			bcm.loadSubImpClass();
			
			//3 启动数据库连接池
			cm = new ConnManager();
			ConnManager.initCurrPool(); ConnManager.initHisPool();
			CommUtil.writeSystemLog(3, "启动模块：数据库连接池...");
			DbMap.setLoadSucceed(true);
			
			//4 启动交易服务线程
			tsTrans = new TransService();
			tsTrans.setListenPort(Constant.CFG_LOCAL_HOST_IP, ConstantSms.SMS_LISTEN_PORT);
			tsTrans.setTransThreadNum(Constant.CFG_TRANS_SERVER_THREAD_NUM);
			tsTrans.init();
			
			
			//5 启动短信交易线程
			CommUtil.writeSystemLog(3, "启动模块：短信通知交易服务线程...");
			SmsTradeThread smsWorkThread = new SmsTradeThread(cm);
			smsWorkThread.start();
			
			//6 启动监控线程
			MonitorThread mt=new MonitorThread();
			mt.setName("MonitorThread") ;
			mt.start();
			
			//7 启动交易节点服务
			TradeNodeService tns = new TradeNodeService();
			tns.init();
			
			//8 写系统日志
			CommUtil.writeSystemLog(3, "短信通知交易服务启动完成");
			
		} catch (Exception e) {
			CommUtil.WriteLog(6, e);			
			CommUtil.WriteLog(6, "黄金交易二级系统通信接口机启动失败！");
			// Ends the process even though earlier steps may already have started threads, so a
			// partly started server does not keep running.
			System.exit(1);
		}
	}
}
