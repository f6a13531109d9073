/*
 * Handles a forward member position query reply. proc() only casts the shared base record
 * mGsidsBase to the member position type and keeps it in a field; nothing is forwarded.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTForwardMemberPosi;

import java.sql.SQLException;
import java.sql.Statement;

public class GsCBonRecvRspQryForwardMemberPosi extends GsCBTraderBase
{
	GsidsTForwardMemberPosi TForwardMemberPosi;
	Statement					 stmt;

	public GsCBonRecvRspQryForwardMemberPosi()
	{
		TForwardMemberPosi = null;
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
		TForwardMemberPosi = (GsidsTForwardMemberPosi) mGsidsBase;
	}
}
