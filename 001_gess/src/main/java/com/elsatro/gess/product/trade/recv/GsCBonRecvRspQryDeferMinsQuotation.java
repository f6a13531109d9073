/*
 * proc only casts mGsidsBase to GsidsTMinsDeferQuotation and stores it, so any other type throws
 * ClassCastException; clear closes stmt and then nulls it, so repeated calls close only once.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTMinsDeferQuotation;

import java.sql.SQLException;
import java.sql.Statement;

public class GsCBonRecvRspQryDeferMinsQuotation extends GsCBTraderBase {

	GsidsTMinsDeferQuotation TMinsDeferQuotation = null;
	Statement stmt = null;

	public void clear() throws SQLException {
		if (stmt != null) { stmt.close(); stmt = null; }
	}

	@Override
	public void proc()
			throws SQLException, GessException, Exception {
		TMinsDeferQuotation = (GsidsTMinsDeferQuotation) mGsidsBase;
	}
}
