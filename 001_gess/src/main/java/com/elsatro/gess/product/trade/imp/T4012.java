/*
 * Spot sell order entry: proc parses the request body into req4001, lets
 * SpotManager.dealSpotSellReq process it on dbConn, then serializes rsp4001 as the response body.
 */
package com.elsatro.gess.product.trade.imp;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.trade.common.SpotManager;

import java.sql.CallableStatement;
import java.sql.SQLException;

/**
 * 现货卖出报单
 *
 */
public class T4012 extends P4001 {

	CallableStatement cstmt = null;

	protected void clear() throws SQLException, Exception {
		if (cstmt != null) {
			cstmt.close();
		}
	}
	
	protected void proc() throws SQLException, GessException, Exception {
		req4001.Parse(sbReqMsgBody);
		SpotManager.dealSpotSellReq(dbConn, TReqMsg, req4001, rsp4001);
		
		// Reached only when the manager call returns without throwing; the response body is set
		// last.
		setNeedCommit(false);
		sbRspMsgBody = rsp4001.toStringBuffer();
	}

}
