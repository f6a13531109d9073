/*
 * Runs one business callback inside a single database transaction on a worker thread. run takes a
 * connection, turns off auto-commit, calls the subclass's runProc and commits. Any exception rolls
 * the transaction back and is logged, and clear and connection release happen in every case.
 * Subclasses read the received message from the fields that setGsiRecvMsg fills, so it must be
 * called before run.
 */
package com.elsatro.gess.gsi;

import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.db.ConnManager;
import com.elsatro.gess.common.msg.GsidsBase;

import java.sql.Connection;

/**
 * 业务回调类
 * 
 */
public abstract class GsCallBackBase implements Runnable {
	
	protected Connection dbConn = null;
	protected GsiRecvMsg mRecvMsg = null;
	protected GsidsBase mGsidsBase = null;
	
	/**
	 * 处理过程
	 */
	abstract protected void runProc();
	
	/**
	 * 处理交易(业务回调类继承此方法)
	 * @throws Exception
	 */
	public abstract void proc() throws Exception;
	
	/**
	 * 清除现场(业务回调类继承此方法)
	 * @throws Exception
	 */
	public abstract void clear() throws Exception;
	
	/**
	 * 设置GT5交易参数
	 * @param vRecvMsg  接收报文
	 * @param vGsidsBase 接收报文对象
	 */
	public void setGsiRecvMsg(GsiRecvMsg vRecvMsg, GsidsBase vGsidsBase) {
		mRecvMsg = vRecvMsg;
		mGsidsBase = vGsidsBase;
	}
	
	public void run() {
		try {
			dbConn = ConnManager.getConnByCurr();
			dbConn.setAutoCommit(false);
			
			runProc();
			
			dbConn.commit();
			
		} catch(Exception ex) {
			try {
				if(dbConn != null)
					dbConn.rollback();
			} catch(Exception ex1) {
				CommUtil.WriteLog(6, ex1) ;
			}
			CommUtil.WriteLog(5, ex);
		} finally {
			try {
				clear();
			} catch(Exception ex) {
				CommUtil.WriteLog(6, ex);
			}
			if(dbConn != null)
				ConnManager.freeConn(dbConn);
		}
	}
}
