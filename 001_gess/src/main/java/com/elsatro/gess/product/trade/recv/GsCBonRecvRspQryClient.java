/*
 * proc only casts mGsidsBase to GsidsTClient and keeps it in a field, throwing ClassCastException
 * for any other type; clear closes stmt when it is non-null.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTClient;

import java.sql.SQLException;
import java.sql.Statement;

public class GsCBonRecvRspQryClient extends GsCBTraderBase {

	GsidsTClient TClient = null;
	Statement stmt = null;

	public void clear() throws SQLException {
		if (stmt != null) { stmt.close(); }
	}

	@Override
	public void proc() throws SQLException, GessException, Exception {
			
		TClient = (GsidsTClient) mGsidsBase;
	}
}
