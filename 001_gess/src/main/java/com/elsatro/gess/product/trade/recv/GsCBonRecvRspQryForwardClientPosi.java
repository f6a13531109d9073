/*
 * Handles a forward client position query reply. proc() only casts the shared base record
 * mGsidsBase to the position type and stores it in a field; nothing is forwarded or written.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTForwardClientPosi;

import java.sql.SQLException;
import java.sql.Statement;

public class GsCBonRecvRspQryForwardClientPosi extends GsCBTraderBase
{
	GsidsTForwardClientPosi TForwardClientPosi;
	Statement					 stmt;

	public GsCBonRecvRspQryForwardClientPosi()
	{
		TForwardClientPosi = null;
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
		TForwardClientPosi = (GsidsTForwardClientPosi) mGsidsBase;
	}
}
