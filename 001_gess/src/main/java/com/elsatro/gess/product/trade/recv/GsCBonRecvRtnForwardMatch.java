/*
 * Applies a successful match return for a forward order. A response not coded RSP000000 is
 * ignored. Otherwise checkRecordMsg runs under the MATCH tag with the order number and match
 * number, and ForwardManager.dealForwardMatch gets the connection, the match and the raw source
 * message. Then insertRecordMsg writes the same keys with the response code and message.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.common.ForwardManager;
import com.elsatro.gess.product.trade.common.TradeUtil;
import com.elsatro.gess.product.trade.ids.GsidsTForwardMatch;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class GsCBonRecvRtnForwardMatch extends GsCBTraderBase {
	CallableStatement cs = null;
	Statement stmt = null;
	ResultSet rs = null;
	GsidsTForwardMatch TForwardMatch = null;

	/**
	 * Closes the statement, result set and callable statement in that order, each only if it was
	 * set.
	 */
	public void clear() throws SQLException {
		if(stmt != null){
			stmt.close();
		}
		if(rs != null){
			rs.close();
		}
		if (cs != null)
			cs.close();
	}

	@Override
	public void proc() throws SQLException, GessException, Exception {
		TForwardMatch = (GsidsTForwardMatch)mGsidsBase;

		if (!"RSP000000".equalsIgnoreCase(new String(TForwardMatch.RspCode))) {
			return;
		}

		// Unlike the order handlers, the second key value is the match number rather than the
		// remaining amount.
		TradeUtil.checkRecordMsg("MATCH",
				"MATCH_ORDER_NO", new String(TForwardMatch.orderNo),
				new String(TForwardMatch.matchNo));

		// 处理远期成交逻辑
		ForwardManager.dealForwardMatch(dbConn, TForwardMatch, mRecvMsg.SrcMsg);


		// 插入回写主题表

		TradeUtil.insertRecordMsg(dbConn, "MATCH",
				"MATCH_ORDER_NO", new String(TForwardMatch.orderNo),
				new String(TForwardMatch.matchNo), TForwardMatch.RspCode,
				TForwardMatch.RspMsg);
	}
}
