/*
 * On a successful instrument-state return, passes the instrument id and trading state to
 * QuotationThread.addProdCodeState; no database call is made.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.quotation.QuotationThread;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTInstState;

import java.sql.SQLException;
import java.sql.Statement;

public class GsCBonRecvRtnForwardInstStateUpdate extends GsCBTraderBase {
	GsidsTInstState  TInstState=null;
	Statement stmt = null;

	public void clear() throws SQLException {
		if(stmt != null){
			stmt.close();
		}
	}

	@Override
	public void proc() throws SQLException, Exception, GessException {
		TInstState =(GsidsTInstState)mGsidsBase;
		// Unlike the order handlers, this comparison is case-sensitive, and any other code makes
		// no call.
		if("RSP000000".equals(new String(TInstState.RspCode))){
			QuotationThread.addProdCodeState(TInstState.instID, TInstState.tradeState);
		}
	}
}
