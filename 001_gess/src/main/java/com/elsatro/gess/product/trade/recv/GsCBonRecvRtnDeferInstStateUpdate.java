/*
 * Passes an instrument's new trading state to the quotation thread, but only when the report
 * carries the success code; otherwise nothing happens.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.quotation.QuotationThread;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTInstState;

import java.sql.SQLException;
import java.sql.Statement;

public class GsCBonRecvRtnDeferInstStateUpdate extends GsCBTraderBase {

	public void clear() throws SQLException {
		if (stmt != null) { stmt.close(); stmt = null; }
	}
	GsidsTInstState TInstState = null;
    Statement stmt = null;
	public void proc() throws SQLException, Exception,
			GessException {
		TInstState = (GsidsTInstState) mGsidsBase;
		
		if ("RSP000000".equals(new String(TInstState.RspCode))) {
			// The instrument ID and state are handed over as received.
			QuotationThread.addProdCodeState(TInstState.instID, TInstState.tradeState);
		}
	}

}
