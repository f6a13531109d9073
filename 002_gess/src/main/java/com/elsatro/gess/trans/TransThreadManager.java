/*
 * Polls the request queue on its own thread and hands each request to a fixed-size pool as a new
 * TransThread. Responses come back through doRecvRspMsg, which workers call and which forwards to
 * the method registered by regRecvRspMsgMethod. setThreadNum, setReqRspQueue and
 * regRecvRspMsgMethod must run before start. close stops the polling loop, after which the pool is
 * shut down.
 */
package com.elsatro.gess.trans;

import com.elsatro.gess.Constant;
import com.elsatro.gess.MonitorThread;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.CycleQueue;
import com.elsatro.gess.common.msg.TransReqMsg;
import com.elsatro.gess.common.msg.TransRspMsg;

import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 交易线程池管理类，负责查询报文队列，并调用交易处理类
 */
public class TransThreadManager extends Thread {
	private CycleQueue<TransReqMsg> mTransReqMsgQueue = null;

	private int threadNum = 5;
	private boolean bIsRun = true;
	private boolean bIsStop = false;
	protected Method callRecvRspMsgMethod = null;
	protected Object callRecvRspMsgObj = null;

	/** 构造方法，读取配置的线程数 */
	public TransThreadManager() {
		// Default from configuration; setThreadNum overrides it, and only the value at run() time
		// sizes the pool.
		threadNum = Constant.CFG_TRANS_SERVER_THREAD_NUM;
	}

	public void setThreadNum(int num) {
		threadNum = num;
	}

	/** 设置队列 */
	public void setReqRspQueue(final CycleQueue<TransReqMsg> vTeqMsgQueue, final CycleQueue<TransRspMsg> vTspMsgQueue) {
		// Only the request queue is kept; responses return through the callback instead of the
		// response queue.
		mTransReqMsgQueue = vTeqMsgQueue;
	}

	/** 定义同步消息对应接收的回调函数 */
	public void regRecvRspMsgMethod(Object objCall, String sMethodName) throws NoSuchMethodException, SecurityException {
		// Resolved once by name with the exact public signature; a missing method throws
		// NoSuchMethodException here.
		callRecvRspMsgMethod = objCall.getClass().getMethod(sMethodName, TransReqMsg.class, TransRspMsg.class);
		callRecvRspMsgObj = objCall;
	}

	/** 调用注册的响应回调方法 */
	public void doRecvRspMsg(TransReqMsg vTReqMsg, TransRspMsg vTRspMsg) throws Exception {
		callRecvRspMsgMethod.invoke(callRecvRspMsgObj, vTReqMsg, vTRspMsg);
	}

	/** 线程启动方法，便于对程序进行日志监控 */
	@Override
	public void run() {
		try {
			bIsRun = true;
			ExecutorService dealTransPool = Executors.newFixedThreadPool(threadNum); // 生成固定线程数的线程池
			// Workers call back into this manager rather than the target itself, so the target's
			// method is looked up only once, in regRecvRspMsgMethod.
			Method callRecvRspMsg = this.getClass().getMethod("doRecvRspMsg", new Class[] { TransReqMsg.class, TransRspMsg.class });
			String sName = "TransThreadManager-" + this.getName();

			while (bIsRun) {
				try {
					MonitorThread.addCycleInvoke(sName);
					// 从请求报文中取数据，创建线程，并进行交易处理
					TransReqMsg TReqMsg = mTransReqMsgQueue.get();
					if (TReqMsg != null) {
						TransThread tt = new TransThread();
						tt.setTransReqMsg(TReqMsg);
						tt.regRecvRspMsgMethod(this, callRecvRspMsg);
						dealTransPool.execute(tt);
					} else {
						Thread.sleep(5);
					}
				} catch (Exception ee) {
					// Caught per iteration, so one failing request does not end the loop.
					CommUtil.WriteLog(6, "交易服务器线程发生错误,位置：" + CommUtil.getExpStack(ee));
				}
			}

			// 关闭线程池
			dealTransPool.shutdown();
			bIsStop = true;
			CommUtil.writeSystemLog(3, "已关闭...");
		} catch (Exception e) {
			CommUtil.WriteLog(6, e);
		}
	}

	/** 线程关闭方法 */
	public void close() {
		try {
			// The loop sees this only at its next check, after finishing the current iteration.
			bIsRun = false;
		} catch (Exception e) {
			CommUtil.WriteLog(6, e);
		}
	}

	/** 查看是否停止运行 */
	public boolean getIsStop() {
		return bIsStop;
	}
}
