/*
 * Receives a market-state return but only casts it into TMarketState; no response code is checked
 * and nothing is written or passed on.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTMarketState;

import java.sql.SQLException;
import java.sql.Statement;

public class GsCBonRecvRtnSpotMarketStateUpdate extends GsCBTraderBase {
	GsidsTMarketState TMarketState = null;
	Statement stmt = null;

	public void clear() throws SQLException {
		if (stmt != null) {
			stmt.close();
		}
	}

	@Override
	public void proc() throws SQLException, GessException {
		// Throws ClassCastException if mGsidsBase is not a GsidsTMarketState.
		TMarketState = (GsidsTMarketState) mGsidsBase;

	}

}
