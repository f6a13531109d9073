/*
 * proc only casts mGsidsBase to GsidsTBulletinBoard and stores it, so any other type throws
 * ClassCastException; clear closes stmt when it is non-null but does not reset the field.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTBulletinBoard;

import java.sql.SQLException;
import java.sql.Statement;

public class GsCBonRecvRspQryBulletinBoard extends GsCBTraderBase {

	GsidsTBulletinBoard TBulletinBoard = null;
	Statement stmt = null;

	public void clear() throws SQLException {
		if (stmt != null) { stmt.close(); }
	}

	@Override
	public void proc()
			throws SQLException, GessException, Exception {
		TBulletinBoard = (GsidsTBulletinBoard) mGsidsBase;
	}
}
