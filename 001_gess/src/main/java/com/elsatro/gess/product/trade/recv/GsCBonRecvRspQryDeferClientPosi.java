/*
 * proc only casts mGsidsBase to GsidsTDeferClientPosi and keeps it in a field, throwing
 * ClassCastException for any other type; clear closes stmt when it is non-null.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTDeferClientPosi;

import java.sql.SQLException;
import java.sql.Statement;

public class GsCBonRecvRspQryDeferClientPosi extends GsCBTraderBase {

	GsidsTDeferClientPosi TDeferClientPosi = null;
	Statement stmt = null;

	public void clear() throws SQLException {
		if (stmt != null) { stmt.close(); }
	}

	@Override
	public void proc()
			throws SQLException, GessException, Exception {
		TDeferClientPosi = (GsidsTDeferClientPosi) mGsidsBase;
	}
}
