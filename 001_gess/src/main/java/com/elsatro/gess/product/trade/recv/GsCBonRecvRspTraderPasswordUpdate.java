/*
 * Casts the received password-update reply to its typed form and does nothing more; clear closes
 * the statement field when it is non-null.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTReqTraderPasswordUpdate;

import java.sql.SQLException;
import java.sql.Statement;

public class GsCBonRecvRspTraderPasswordUpdate extends GsCBTraderBase {

	public void clear() throws SQLException {
		if (stmt != null) { stmt.close(); }
	}
	GsidsTReqTraderPasswordUpdate TReqTraderPasswordUpdate = null;
    Statement stmt = null;
	public void proc() throws SQLException, GessException,
			Exception {
		TReqTraderPasswordUpdate = (GsidsTReqTraderPasswordUpdate) mGsidsBase;
	}

}
