/*
 * Processes a successful deferred match report. The record for its order and match numbers is
 * checked, the match is applied through DeferManager along with the raw source message, and the
 * record is then written.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.common.DeferManager;
import com.elsatro.gess.product.trade.common.TradeUtil;
import com.elsatro.gess.product.trade.ids.GsidsTDeferMatch;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class GsCBonRecvRtnDeferMatch extends GsCBTraderBase {

	public void clear() throws SQLException {
		if (cs != null) { cs.close(); }
		if (stmt != null) { stmt.close(); }
		if (rs != null) { rs.close(); }
	}
	CallableStatement cs = null;
    Statement stmt = null;
    ResultSet rs = null;
	GsidsTDeferMatch TDeferMatch = null;
	public void proc() throws SQLException, GessException,
			Exception {
		TDeferMatch = (GsidsTDeferMatch) mGsidsBase;

		// Reports whose code is not the success code, ignoring case, end processing at once.
		if (!"RSP000000".equalsIgnoreCase(new String(TDeferMatch.RspCode))) { return; }
		
		TradeUtil.checkRecordMsg("MATCH", "MATCH_ORDER_NO", new String(TDeferMatch.orderNo), new String(TDeferMatch.matchNo));
		
		DeferManager.dealDeferMatch(dbConn, TDeferMatch, mRecvMsg.SrcMsg);
		
		// Reached only when dealDeferMatch returns without an exception, so a failed match leaves
		// no record.
		TradeUtil.insertRecordMsg(dbConn, "MATCH",
				"MATCH_ORDER_NO", new String(TDeferMatch.orderNo),
				new String(TDeferMatch.matchNo),
				TDeferMatch.RspCode,
				TDeferMatch.RspMsg
				);
	}

}
