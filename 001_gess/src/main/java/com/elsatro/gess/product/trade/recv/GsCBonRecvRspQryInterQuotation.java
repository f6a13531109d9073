/*
 * Handles an international quotation query reply. proc() only casts the shared base record to the
 * quotation type and stores it; nothing is forwarded.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTInterQuotation;

import java.sql.SQLException;
import java.sql.Statement;

public class GsCBonRecvRspQryInterQuotation extends GsCBTraderBase
{

	GsidsTInterQuotation TInterQuotation;
	Statement				 stmt;

	public GsCBonRecvRspQryInterQuotation()
	{
		TInterQuotation = null;
		stmt = null;
	}

	/**
	 * Closes the Statement field only when one has been assigned.
	 */
	public void clear() throws SQLException
	{
		if (stmt != null)
			stmt.close();
	}

	public void proc() throws SQLException, GessException, Exception
	{
		TInterQuotation = (GsidsTInterQuotation) mGsidsBase;
	}
}
