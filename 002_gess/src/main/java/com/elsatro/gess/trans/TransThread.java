/*
 * Handles one request on a pool thread. It picks a business class from Global.sBusiClassMap by
 * exchange code, creates it reflectively, runs it, and passes request and response to the callback
 * set by TransThreadManager, which forwards them to TransService. A new instance is made per
 * request, so its fields are never shared between requests.
 */
package com.elsatro.gess.trans;

import com.elsatro.gess.Global;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.TransReqMsg;
import com.elsatro.gess.common.msg.TransRspMsg;
import com.elsatro.gess.dbmap.DbMap;

import java.lang.reflect.Method;

/**
 * 交易处理线程，执行交易并通过回调返回响应结果数据
 */
public class TransThread implements Runnable {
	protected TransReqMsg TReqMsg = null;
	protected TransRspMsg TRspMsg = null;

	/**
	 * Set by TransThreadManager to its own doRecvRspMsg; invoked only when the business class
	 * returns a response.
	 */
	protected Method callRecvRspMsgMethod = null;
	protected Object callRecvRspMsgObj = null;

	protected boolean isRunThread = true;

	/** 定义响应消息对应接收的回调函数 */
	public void regRecvRspMsgMethod(Object objCall, Method mthCall) throws NoSuchMethodException, SecurityException {
		callRecvRspMsgMethod = mthCall;
		callRecvRspMsgObj = objCall;
	}

	/** 线程启动方法，便于对程序进行日志监控 */
	@Override
	public void run() {
		try {
			// 设定操作线程的流水号
			boolean bIsWriteLogToDB = DbMap.memTab_exch_oper_flag.isWriteLog(TReqMsg.exch_code, TReqMsg.oper_flag);
			if (bIsWriteLogToDB) { // 如果写入数据库
				TReqMsg.serial_no = DbMap.memSeq_SerialNo.getSerialNo();
				Thread.currentThread().setName("Inner-Tans-" + TReqMsg.serial_no);
			} else {
				Thread.currentThread().setName("Inner-Tans-" + TReqMsg.seq_no);
			}
			boolean bIsWriteLogToFile = CommUtil.checkIsWriteLogToFile(TReqMsg.exch_code);
			if (bIsWriteLogToFile)
				CommUtil.WriteLog(2, "请求报文:" + TReqMsg.sSrcReqMsg);

			// 设置交易号对应类名，如果没，则利用缺省配置
			String transClassName = Global.sBusiClassMap.get(TReqMsg.exch_code);
			// Codes with no mapping, or an empty one, fall back to the class mapped under 0000.
			if (transClassName == null || transClassName.length() <= 0)
				transClassName = Global.sBusiClassMap.get("0000");
			TransBase tb = null;
			try {
				tb = (TransBase) Class.forName(transClassName).newInstance();
			} catch (ClassNotFoundException cnfe) {
				CommUtil.WriteLog(6, cnfe);
				// Other failures, such as a class that is not a TransBase, reach the outer catch
				// and no response is sent.
				tb = (TransBase) Class.forName(Global.sBusiClassMap.get("0000")).newInstance();
			}

			// 初始化交易
			if (tb != null) {
				if (bIsWriteLogToFile)
					CommUtil.WriteLog(2, "1.开始执行:" + transClassName);
				// If getTransRspMsg returns null the callback is skipped, so the client gets no
				// reply and its request-channel map entry remains.
				tb.setTransReqMsg(TReqMsg);
				// 执行交易(初始化+处理+完成)
				tb.runProc();
				// 得到返回的消息
				TRspMsg = tb.getTransRspMsg();
				// 然后调用返回结果方法，把结果数据发给请求方
				if (TRspMsg != null)
					callRecvRspMsgMethod.invoke(callRecvRspMsgObj, TReqMsg, TRspMsg);
				if (bIsWriteLogToFile)
					CommUtil.WriteLog(2, "3.执行完毕:" + transClassName);
			}
		} catch (Exception e) {
			CommUtil.WriteLog(6, e);
		}
	}

	/** 设置请求报文信息 */
	public void setTransReqMsg(TransReqMsg vTReqMsg) {
		TReqMsg = vTReqMsg;
	}
}
