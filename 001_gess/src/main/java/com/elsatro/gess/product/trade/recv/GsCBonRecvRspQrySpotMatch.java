/*
 * Turns a successful spot match query reply into a spot match return. When the code equals the
 * success literal and a local order number is present, the inherited message is renamed and queued
 * on the GSI service.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.gsi.GsiService;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTSpotMatch;

import java.sql.SQLException;
import java.sql.Statement;

public class GsCBonRecvRspQrySpotMatch extends GsCBTraderBase
{
	GsidsTSpotMatch TSpotMatch;
	Statement	    stmt;

	public GsCBonRecvRspQrySpotMatch()
	{
		TSpotMatch = null;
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

	public void proc() throws SQLException, GessException, Exception
	{
		TSpotMatch = (GsidsTSpotMatch) mGsidsBase;
		// A failing code or a localOrderNo that is blank after trimming leaves the reply
		// unforwarded.
		if (("RSP000000").equals(new String(TSpotMatch.RspCode)) && new String(TSpotMatch.localOrderNo).trim().length() > 0) {
			mRecvMsg.ApiName = "onRecvRtnSpotMatch";
			mRecvMsg.SrcMsg  = mRecvMsg.SrcMsg.replaceAll("onRecvRspQrySpotMatch", "onRecvRtnSpotMatch");
			GsiService.getInstance().addGsiRecvMsg(mRecvMsg);
		}
	}
}
