/*
 * Forwards a defer quotation from the trading interface to QuotationThread, but only when the
 * quotation's response code equals the success code RSP000000.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.quotation.QuotationThread;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTDeferQuotation;

import java.sql.SQLException;
import java.sql.Statement;

/*
 * 交易接口行情消息
 */
public class GsCBonRecvDeferQuotation extends GsCBTraderBase{
	GsidsTDeferQuotation TDeferQuotation = null;
	Statement stmt = null;

	public void clear() throws SQLException {
		// stmt is also reset to null, so a second call to clear does not close it again.
		if(stmt != null) { stmt.close(); stmt = null; }
	}

	public void proc() throws SQLException, GessException, Exception {
		TDeferQuotation = (GsidsTDeferQuotation)mGsidsBase;
		// The match is exact and case-sensitive over the whole byte array, so any trailing padding
		// makes it fail.
		if("RSP000000".equals(new String(TDeferQuotation.RspCode))){
			QuotationThread.addNewQuotation(TDeferQuotation);
		}
	}
}
