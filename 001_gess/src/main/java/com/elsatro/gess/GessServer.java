/*
 * Starts the trading server's modules one after another in main and keeps each in a static field,
 * so that stop() can later shut the same instances down. Startup runs in a fixed order. Business
 * classes load first, then the two database pools, DbMap, the Gsi reply service, the transaction
 * and query TransService instances, broadcast, the monitor, node management and the pre-order
 * thread, and finally the session keys and FilterAppMsg. stop() needs main to have finished. If a
 * field is still null, the first close on it throws, and that exception is logged and ends the
 * shutdown at that point.
 */
package com.elsatro.gess;

import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.db.ConnManager;
import com.elsatro.gess.common.log.LogManager;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.gsi.GsiService;
import com.elsatro.gess.net.broadcast.BroadcastService;
import com.elsatro.gess.product.common.ManagerUtil;
import com.elsatro.gess.product.gsi.FilterAppMsg;
import com.elsatro.gess.product.monitor.node.service.TradeNodeService;
import com.elsatro.gess.product.trade.common.BeforeOrderThread;
import com.elsatro.gess.trans.TransService;

public class GessServer
{
	//数据库连接池
	private static ConnManager cm = null;
	
	//数据库表数据内存化
	private static DbMap dbmap = null;
	
	//报盘机回报处理服务
	private static GsiService gsGsi = null;
	
	//交易处理服务
	private static TransService tsTrans = null;
	//查询处理服务
	private static TransService tsQuery = null;
	
	//行情转发服务
	private static BroadcastService xs = null;
	//监测线程
	private static MonitorThread mt = null;

	//节点管理服务
	private static TradeNodeService tns = null;

	//预订单处理线程
	private static BeforeOrderThread bot;
	
	public static void main ( String[] args ) throws Exception
	{
		try {
		    //写系统启动信息
			CommUtil.writeSystemLog ( 3 , "开始启动黄金二级交易系统服务器" );
			
		    //加载业务处理类信息
	    	BusiClassMap bcm = new BusiClassMap();
	    	// Both loads run before any pool or service starts. An exception from either skips all
	    	// later steps and ends in the catch below.
	    	bcm.loadImpClass();
			bcm.loadSubImpClass();
			
			//启动连接池
			cm = new ConnManager();
			// The pools are set up through static calls. stop() closes the same two pools with
			// closeByCurr and closeByHis.
			ConnManager.initCurrPool(); ConnManager.initHisPool();
			CommUtil.writeSystemLog ( 3 , "启动模块：数据库连接池..." );
			
			//启动数据库映射模块
			dbmap = new DbMap();
			dbmap.setName("DbMap");
			dbmap.start();
			CommUtil.writeSystemLog ( 3 , "启动模块：内存数据库映射..." );
			
			//启动报盘机回报处理模块
			gsGsi = GsiService.getInstance();
			gsGsi.setName("Gsi");
			// The thread count is set before start(), which is the call that runs the service.
			gsGsi.setGsiThreadNum(Constant.CFG_GSI_CALL_BACK_SERVER_THREAD_NUM);
			gsGsi.start();
			CommUtil.writeSystemLog ( 3 , "启动模块：报盘机回报处理服务..." );

			//启动报文处理服务
			tsTrans = new TransService();
			tsTrans.setListenPort( Constant.CFG_LOCAL_HOST_IP , Constant.CFG_TRANS_SERVER_LISTEN_PORT );
			tsTrans.setTransThreadNum( Constant.CFG_TRANS_SERVER_THREAD_NUM );
			tsTrans.init();
			CommUtil.writeSystemLog ( 3 , "启动模块：交易处理服务..." );
			
			// This is a second TransService of the same class, which differs from tsTrans only in
			// its port and thread count. stop() waits on each of them separately.
			tsQuery = new TransService();
			tsQuery.setListenPort( Constant.CFG_LOCAL_HOST_IP , Constant.CFG_QUERY_SERVER_LISTEN_PORT );
			tsQuery.setTransThreadNum( Constant.CFG_QUERY_SERVER_THREAD_NUM );
			tsQuery.init();
			CommUtil.writeSystemLog ( 3 , "启动模块：查询处理服务..." );
			
			//启动广播转发服务
			xs = new BroadcastService();
			xs.setName("BroadcastService");
			// Run mode 1 is used here, while GessNetServer starts the same service with run mode
			// 2.
			xs.setRunMode(1);
			
			xs.init();
			xs.start();
			CommUtil.writeSystemLog ( 3 , "启动模块：行情转发服务..." );
			
			//启动监测线程
			mt = new MonitorThread();
            mt.setName("MonitorThread");
            mt.start();
			
            //启动节点管理服务
			tns = new TradeNodeService();
			tns.init();
			
			//启动预订单处理线程
			bot = BeforeOrderThread.getInstance();
			// The thread comes from getInstance rather than a constructor, and stop() closes that
			// same instance.
			bot.start();
			
			//加载已存在的会话密钥
			ManagerUtil.loadExistSessionKey();
			
			FilterAppMsg.load();

			//写系统启动信息
			CommUtil.writeSystemLog ( 3 , "黄金二级交易系统服务器启动完成" );
		}
		catch ( Exception ex ) {
			// A failure at any step logs and exits with status 1. Modules that had already started
			// are not closed through stop() on this path.
			CommUtil.WriteLog( 6 , ex );
			CommUtil.WriteLog( 6 , "黄金二级交易系统V1.0服务器启动失败！" );
			System.exit ( 1 );
		}
	}
	
	public static void stop()
	{
		try {
			// Each service is told to close first. Only the three services polled below are then
			// waited on.
			tns.close();
			tsTrans.close();
			tsQuery.close();
			xs.close();
			gsGsi.close();
			dbmap.close();
			//等待线程结束
			while (!tsTrans.getIsStop()) {
				Thread.sleep(5L);
			}
			while (!tsQuery.getIsStop()) {
				Thread.sleep(5L);
			}
			while (!gsGsi.getIsStoped()) {
				Thread.sleep(5L);
			}
			// The pools close only after the loops above end, that is, once the transaction, query
			// and Gsi services report stopped.
			ConnManager.closeByCurr(); ConnManager.closeByHis();			
			mt.close();
			bot.close();
			//关闭日志
			LogManager.getInstance().close();
		}
		catch ( Exception ex ) {
			// An exception here skips every remaining step, including closing the log.
			CommUtil.WriteLog( 5 , ex );
		}
	}
}
