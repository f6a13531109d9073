/*
 * Starts the gold trading monitor server by loading the transaction and sub-message dispatch
 * classes, opening the current and history database connection pools, starting the monitor thread,
 * and then starting the forward service that listens on the four monitor ports. Each startup step
 * runs in order inside one try block, so any exception is logged and ends the process. stop()
 * closes the same resources: first the pools, then the thread, the service and the log manager.
 */
package com.elsatro.gess.product.monitor;

import com.elsatro.gess.BusiClassMap;
import com.elsatro.gess.MonitorThread;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.db.ConnManager;
import com.elsatro.gess.common.log.LogManager;
import com.elsatro.gess.product.monitor.forward.MonitorForwardService;

/**
 * 系统服务主类
 * */
public class MonitorServer {
	// 系统分发类
	private static BusiClassMap bcm;
	// 数据库连接管理器
	private static ConnManager cm;
	// 监控线程
	private static MonitorThread mt;
	// 监控转发服务器
	private static MonitorForwardService mfs;
	// 系统服务主类
	public static void main(String[] args) {
		try {
			// 打印启动日志
			CommUtil.writeSystemLog(3,"黄金交易二级系统开始启动监控服务器");
			// 初始化系统分发类
			bcm = new BusiClassMap();
			// 加载交易的分发类
			bcm.loadImpClass();
			// 加载报文子类分发类
			bcm.loadSubImpClass();
			
			// 启动连接管理器
			cm = new ConnManager();
			ConnManager.initCurrPool(); ConnManager.initHisPool();
			CommUtil.writeSystemLog(3,"启动模块：数据库连接池...");
			// 创建监控线程
			mt = new MonitorThread();
			// 设置线程名字
			mt.setName("MonitorThread");
			// 开始线程
			mt.start();
			// 创建监控转发服务
			mfs = new MonitorForwardService();
			// 初始化服务器链接信息
			mfs.init();
			// 打印完成日志
			CommUtil.writeSystemLog(3,"监控服务器启动完成");
		} catch (Exception e) {
			// 打印异常信息
			CommUtil.WriteLog(6, e);
			CommUtil.WriteLog(6, "黄金交易二级系统监控服务器启动失败！");
			// Exiting with status 1 ends the JVM, so threads that startup had already launched
			// before the failure stop as well.
			System.exit(1);
		}
	}

	/**
	 * Must run after main has set mt and mfs. An exception at any step is logged at level 5, and
	 * the remaining close calls are skipped.
	 */
	public static void stop() {
		try {
			// 关闭数据库连接池
			ConnManager.closeByCurr(); ConnManager.closeByHis();
			// 关闭监控线程
			mt.close();
			// 关闭网关服务
			mfs.close();
			// 关闭日志管理器
			LogManager.getInstance().close();
		} catch (Exception e) {
			// 打印日志
			CommUtil.WriteLog(5, e);
		}
	}
}
