/*
 * Casts a market state report to its typed form and takes no further action; clear closes and
 * nulls the statement field when it is set.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTMarketState;

import java.sql.SQLException;
import java.sql.Statement;

public class GsCBonRecvRtnDeferMarketStateUpdate extends GsCBTraderBase {

	public void clear() throws SQLException {
		if (stmt != null) { stmt.close(); stmt = null; }
	}
	GsidsTMarketState TMarketState = null;
    Statement stmt = null;
	public void proc() throws SQLException, GessException,
			Exception {
		TMarketState = (GsidsTMarketState) mGsidsBase;
	}

}
