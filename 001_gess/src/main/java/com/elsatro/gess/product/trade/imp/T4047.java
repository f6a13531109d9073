/*
 * Long delivery application on the middle path: proc parses the request into req4001, lets
 * DeferManager.dealMiddleDeferDeliveryLongReq process it on dbConn, then serializes rsp4001 as the
 * response body.
 */
package com.elsatro.gess.product.trade.imp;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.trade.common.DeferManager;

import java.sql.CallableStatement;
import java.sql.SQLException;

/**
 * 中立仓延期合约多头交收申报报单
 *
 */
public class T4047 extends P4001 {

	CallableStatement cstmt = null;

	protected void clear() throws SQLException, Exception {
		if (cstmt != null) {
			cstmt.close();
		}
	}
	
	protected void proc() throws SQLException, GessException, Exception {
		req4001.Parse(sbReqMsgBody);
		DeferManager.dealMiddleDeferDeliveryLongReq(dbConn, TReqMsg, req4001, rsp4001);
		
		// Reached only when the manager call returns without throwing; the response body is set
		// last.
		setNeedCommit(false);
		sbRspMsgBody = rsp4001.toStringBuffer();
	}

}
