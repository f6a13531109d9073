/*
 * Forward open-long order entry: proc parses the request into req4001, lets
 * ForwardManager.dealForwardOpenLongReq process it on dbConn, then serializes rsp4001 as the
 * response body.
 */
package com.elsatro.gess.product.trade.imp;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.trade.common.ForwardManager;

import java.sql.CallableStatement;
import java.sql.SQLException;

/**
 * 远期合约建立多头报单
 *
 */
public class T4021 extends P4001 {

	CallableStatement cstmt = null;

	protected void clear() throws SQLException, Exception {
		if (cstmt != null) {
			cstmt.close();
		}
	}
	
	protected void proc() throws SQLException, GessException, Exception {
		req4001.Parse(sbReqMsgBody);
		ForwardManager.dealForwardOpenLongReq(dbConn, TReqMsg, req4001, rsp4001);
		
		// Reached only when the manager call returns without throwing; the response body is set
		// last.
		setNeedCommit(false);
		sbRspMsgBody = rsp4001.toStringBuffer();
	}

}
