/*
 * Turns a successful middle-app order query reply into an order return, plus a cancel message for
 * statuses 'd' and 's'. proc() renames and queues the inherited mRecvMsg. For those statuses it
 * then builds and queues a second GsiRecvMsg that copies the routing fields.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.gsi.GsiRecvMsg;
import com.elsatro.gess.gsi.GsiService;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTMiddleAppOrder;

import java.sql.SQLException;
import java.sql.Statement;

public class GsCBonRecvRspQryMiddleAppOrder extends GsCBTraderBase
{
	GsidsTMiddleAppOrder TMiddleAppOrder;
	Statement			  stmt;

	public GsCBonRecvRspQryMiddleAppOrder()
	{
		TMiddleAppOrder = null;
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
		TMiddleAppOrder = (GsidsTMiddleAppOrder) mGsidsBase;
		// This type is keyed by localOrderID rather than localOrderNo. The field must be non-blank
		// after trimming, and the code must equal the success literal exactly.
		if (("RSP000000").equals(new String(TMiddleAppOrder.RspCode)) && new String(TMiddleAppOrder.localOrderID).trim().length() > 0) {
			mRecvMsg.ApiName = "onRecvRtnMiddleAppOrder";
			mRecvMsg.SrcMsg  = mRecvMsg.SrcMsg.replaceAll("onRecvRspQryMiddleAppOrder", "onRecvRtnMiddleAppOrder");
			GsiService.getInstance().addGsiRecvMsg(mRecvMsg);
			// for these statuses a cancel notification is forwarded as well
			if (TMiddleAppOrder.status == 'd' || TMiddleAppOrder.status == 's') {
				// A new message is needed because mRecvMsg is already queued and must keep its
				// order-return name.
				GsiRecvMsg GsiRecvMsg = new GsiRecvMsg();
				GsiRecvMsg.NodeID     = mRecvMsg.NodeID;
				GsiRecvMsg.NodeType   = mRecvMsg.NodeType;
				GsiRecvMsg.DataType   = mRecvMsg.DataType;
				GsiRecvMsg.sc = mRecvMsg.sc;
				GsiRecvMsg.AppCode   = mRecvMsg.AppCode;
				GsiRecvMsg.RecvTime   = mRecvMsg.RecvTime;
				GsiRecvMsg.ApiName = "onRecvRtnMiddleAppOrderCancel";
				// The replacement runs on the already rewritten SrcMsg, so the return name becomes
				// the cancel name. Searching for the original query name here would find nothing.
				GsiRecvMsg.SrcMsg  = mRecvMsg.SrcMsg.replaceAll("onRecvRtnMiddleAppOrder", "onRecvRtnMiddleAppOrderCancel");
				GsiService.getInstance().addGsiRecvMsg(GsiRecvMsg);
			}
		}
	}
}
