/*
 * proc only casts mGsidsBase to GsidsTClientStorage and stores it, so any other type throws
 * ClassCastException; clear closes stmt whenever the field is non-null.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTClientStorage;

import java.sql.SQLException;
import java.sql.Statement;

public class GsCBonRecvRspQryClientStorage extends GsCBTraderBase {

	GsidsTClientStorage TClientStorage = null;
	Statement stmt = null;

	public void clear() throws SQLException {
		if (stmt != null) { stmt.close(); }
	}

	@Override
	public void proc()
			throws SQLException, GessException, Exception {
		TClientStorage = (GsidsTClientStorage) mGsidsBase;
	}
}
