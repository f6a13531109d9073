/*
 * Applies a successful match return for a spot order. A response not coded RSP000000 is ignored.
 * Otherwise checkRecordMsg runs under the MATCH tag with the order number and match number, and
 * SpotManager.dealSpotMatch gets the connection, the match and the raw source message. Then
 * insertRecordMsg writes the same keys with the response code and message.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.common.SpotManager;
import com.elsatro.gess.product.trade.common.TradeUtil;
import com.elsatro.gess.product.trade.ids.GsidsTSpotMatch;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class GsCBonRecvRtnSpotMatch extends GsCBTraderBase {
	CallableStatement cs = null;
	Statement stmt = null;
	ResultSet rs = null;
	GsidsTSpotMatch TSpotMatch = null;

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
		TSpotMatch = (GsidsTSpotMatch)mGsidsBase;

		if (!"RSP000000".equalsIgnoreCase(new String(TSpotMatch.RspCode))) {
			return;
		}
		// Unlike the order handlers, the second key value is the match number, not the remaining
		// amount.
		TradeUtil.checkRecordMsg("MATCH",
				"MATCH_ORDER_NO", new String(TSpotMatch.orderNo),
				new String(TSpotMatch.matchNo));

		// 处理即期成交逻辑
		SpotManager.dealSpotMatch(dbConn, TSpotMatch, mRecvMsg.SrcMsg);
		// 插入回写主题表
		TradeUtil.insertRecordMsg(dbConn, "MATCH",
				"MATCH_ORDER_NO", new String(TSpotMatch.orderNo),
				new String(TSpotMatch.matchNo), TSpotMatch.RspCode,
				TSpotMatch.RspMsg);
	}
}
