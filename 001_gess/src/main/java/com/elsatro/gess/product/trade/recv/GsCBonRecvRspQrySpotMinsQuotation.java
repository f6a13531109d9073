/*
 * Handles a spot minute quotation query reply. proc() only casts the shared base record to the
 * minute quotation type and stores it; nothing is forwarded.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTMinsSpotQuotation;

import java.sql.SQLException;
import java.sql.Statement;

public class GsCBonRecvRspQrySpotMinsQuotation extends GsCBTraderBase
{
	GsidsTMinsSpotQuotation TMinsSpotQuotation;
	Statement	    stmt;

	public GsCBonRecvRspQrySpotMinsQuotation()
	{
		TMinsSpotQuotation = null;
		stmt = null;
	}

	public void clear() throws SQLException
	{
		if (stmt != null)
		{
			stmt.close();
			stmt = null;
		}
	}

	/**
	 * Only the cast runs, so a record of another type throws ClassCastException here.
	 */
	public void proc() throws SQLException, GessException, Exception
	{
		TMinsSpotQuotation = (GsidsTMinsSpotQuotation) mGsidsBase;
	}
}
