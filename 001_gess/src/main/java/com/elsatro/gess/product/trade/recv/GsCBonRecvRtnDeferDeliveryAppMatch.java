/*
 * Processes a successful match report for a deferred delivery application. The order and match
 * numbers are checked against the message records, the match is applied through DeferManager, and
 * the record is then written.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.common.DeferManager;
import com.elsatro.gess.product.trade.common.TradeUtil;
import com.elsatro.gess.product.trade.ids.GsidsTDeferDeliveryAppMatch;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class GsCBonRecvRtnDeferDeliveryAppMatch extends GsCBTraderBase {

	public void clear() throws SQLException {
		if (cs != null) { cs.close(); }
		if (stmt != null) { stmt.close(); }
		if (rs != null) { rs.close(); }
	}
	CallableStatement cs = null;
    Statement stmt = null;
    ResultSet rs = null;
	GsidsTDeferDeliveryAppMatch TDeferDeliveryAppMatch = null;
	public void proc() throws SQLException, GessException,
			Exception {
		TDeferDeliveryAppMatch = (GsidsTDeferDeliveryAppMatch) mGsidsBase;

		// A non-success code, compared without case, ends processing with no check, update or
		// record.
		if (!"RSP000000".equalsIgnoreCase(new String(TDeferDeliveryAppMatch.RspCode))) { return; }
		
		TradeUtil.checkRecordMsg("MATCH", "MATCH_ORDER_NO", new String(TDeferDeliveryAppMatch.orderNo), new String(TDeferDeliveryAppMatch.matchNo));
		
		// Runs between the check and the record insert, so the record is written only when
		// applying the match returns without an exception.
		DeferManager.dealDeferDeliveryMatch(dbConn, TDeferDeliveryAppMatch, mRecvMsg.SrcMsg);
		
		TradeUtil.insertRecordMsg(dbConn, "MATCH",
				"MATCH_ORDER_NO", new String(TDeferDeliveryAppMatch.orderNo),
				new String(TDeferDeliveryAppMatch.matchNo),
				TDeferDeliveryAppMatch.RspCode,
				TDeferDeliveryAppMatch.RspMsg
				);
	}

}
