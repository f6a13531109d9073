/*
 * Template for a transaction: runProc takes a connection and calls the subclass's proc; on any
 * exception it rolls back, logs, and returns a failed code with the exception message.
 */
package com.elsatro.gess.product.monitor.forward.imp;

import com.elsatro.gess.Constant;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.db.ConnManager;
import com.elsatro.gess.trans.TransBase;

public abstract class P1910 extends TransBase {

	/**
	 * 模板方法
	 */
	public void runProc() {
		try {
			// 1 获得数据库连接池
			dbConn = ConnManager.getConnByCurr();

			// 2 处理交易
			proc();
		} catch (Exception e) {

			try {
				dbConn.rollback();
			} catch (Exception eee) {
				CommUtil.WriteLog(5, eee);
			}
			CommUtil.WriteLog(6, e);

			// 组返回报文
			this.TRspMsg.rsp_code = Constant.RSP_CODE_FAILD;
			this.TRspMsg.rsp_msg = e.getMessage();
		} finally {

			// Separate try blocks let the connection return to the pool even if clear fails.
			try {
				clear();
			} catch (Exception eee) {
				CommUtil.WriteLog(5, eee);
			}

			try {
				if (dbConn != null)
					ConnManager.freeConn(dbConn);
			} catch (Exception eee) {
				CommUtil.WriteLog(5, eee);
			}
		}
	}
}
