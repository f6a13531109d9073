/*
 * Forwards each spot quotation query reply as a spot quotation push. proc() renames the inherited
 * message and queues it on the GSI service.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.gsi.GsiService;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTSpotQuotation;

import java.sql.SQLException;
import java.sql.Statement;

public class GsCBonRecvRspQrySpotQuotation extends GsCBTraderBase
{
	GsidsTSpotQuotation TSpotQuotation;
	Statement		    stmt;

	public GsCBonRecvRspQrySpotQuotation()
	{
		TSpotQuotation = null;
		stmt = null;
	}

	public void clear() throws SQLException
	{
		if (stmt != null)
			stmt.close();
	}

	public void proc() throws SQLException, GessException, Exception
	{
		TSpotQuotation = (GsidsTSpotQuotation) mGsidsBase;
		// No reply-code check guards this, so error replies are renamed and forwarded like
		// successful ones.
		mRecvMsg.ApiName = "onRecvSpotQuotation";
		mRecvMsg.SrcMsg = mRecvMsg.SrcMsg.replaceAll("onRecvRspQrySpotQuotation", "onRecvSpotQuotation");
		GsiService.getInstance().addGsiRecvMsg(mRecvMsg);
	}
}
