/*
 * Forwards each forward quotation query reply as a quotation push. proc() renames the inherited
 * message and queues it on the GSI service.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.gsi.GsiService;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTForwardQuotation;

import java.sql.SQLException;
import java.sql.Statement;

public class GsCBonRecvRspQryForwardQuotation extends GsCBTraderBase
{
	GsidsTForwardQuotation TForwardQuotation;
	Statement stmt;

	public GsCBonRecvRspQryForwardQuotation()
	{
		TForwardQuotation = null;
		stmt = null;
	}

	public void clear() throws SQLException
	{
		if (stmt != null)
			stmt.close();
	}

	public void proc() throws SQLException, GessException, Exception
	{
		TForwardQuotation = (GsidsTForwardQuotation) mGsidsBase;
		// No reply-code or key check guards this step, so replies with an error code are forwarded
		// as well.
		mRecvMsg.ApiName = "onRecvForwardQuotation";
		mRecvMsg.SrcMsg = mRecvMsg.SrcMsg.replaceAll("onRecvRspQryForwardQuotation", "onRecvForwardQuotation");
		GsiService.getInstance().addGsiRecvMsg(mRecvMsg);
	}
}
