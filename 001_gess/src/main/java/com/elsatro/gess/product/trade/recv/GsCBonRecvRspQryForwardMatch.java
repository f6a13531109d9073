/*
 * Turns a successful forward match query reply into a match return. When the reply code equals the
 * success code and a local order number is present, the inherited mRecvMsg is renamed and queued
 * on the GSI service.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.gsi.GsiService;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTForwardMatch;

import java.sql.SQLException;
import java.sql.Statement;

public class GsCBonRecvRspQryForwardMatch extends GsCBTraderBase
{
	GsidsTForwardMatch TForwardMatch;
	Statement				stmt;

	public GsCBonRecvRspQryForwardMatch()
	{
		TForwardMatch = null;
		stmt = null;
	}

	public void clear() throws SQLException
	{
		if (stmt != null)
			stmt.close();
	}

	public void proc() throws SQLException, GessException, Exception
	{
		TForwardMatch = (GsidsTForwardMatch) mGsidsBase;
		// Both tests must pass. The byte array becomes a String with no trimming, so the code must
		// equal the literal exactly. A localOrderNo made only of spaces counts as empty.
		if (("RSP000000")
				.equals(new String(TForwardMatch.RspCode))
				&& new String(TForwardMatch.localOrderNo).trim().length() > 0)
		{
			mRecvMsg.ApiName = "onRecvRtnForwardMatch";
			// replaceAll takes a regex, but these names have no special characters, so the match
			// is literal.
			mRecvMsg.SrcMsg = mRecvMsg.SrcMsg.replaceAll("onRecvRspQryForwardMatch", "onRecvRtnForwardMatch");
			GsiService.getInstance().addGsiRecvMsg(mRecvMsg);
		}
	}
}
