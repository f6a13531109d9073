/*
 * Receives a quotation return but only casts it into TInterQuotation; no response code is checked
 * and nothing is written or passed on.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTInterQuotation;

import java.sql.SQLException;
import java.sql.Statement;

public class GsCBonRecvRtnInterQuotation extends GsCBTraderBase {
	GsidsTInterQuotation  TInterQuotation=null;
	Statement stmt=null;

	public void clear() throws SQLException {
		if(stmt != null){
			stmt.close();
		}
	}

	@Override
	public void proc() throws SQLException, GessException, Exception {
		// A message of any other type makes this cast throw ClassCastException.
		TInterQuotation =(GsidsTInterQuotation)mGsidsBase;
	}

}
