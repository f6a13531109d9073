/*
 * Forwards a forward quotation from the trading interface to QuotationThread, but only when the
 * quotation's response code equals the success code RSP000000.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.quotation.QuotationThread;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTForwardQuotation;

import java.sql.SQLException;
import java.sql.Statement;

/*
 * 交易接口行情消息
 */
public class GsCBonRecvForwardQuotation extends GsCBTraderBase{
	GsidsTForwardQuotation TForwardQuotation = null;
	Statement stmt = null;

	public void clear() throws SQLException {
		if(stmt != null) stmt.close();
	}

	public void proc() throws SQLException, GessException, Exception {
		TForwardQuotation = (GsidsTForwardQuotation)mGsidsBase;
		// The match is exact and case-sensitive over the whole byte array, so any trailing padding
		// makes it fail; unlike the defer handler, clear leaves stmt set.
		if("RSP000000".equals(new String(TForwardQuotation.RspCode))){
			QuotationThread.addNewQuotation(TForwardQuotation);
		}
	}
}
