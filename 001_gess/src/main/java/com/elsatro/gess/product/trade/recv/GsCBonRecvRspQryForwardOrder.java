/*
 * Turns a successful forward order query reply into an order return. For statuses 'd' and 's' it
 * also sends a second cancel message. proc() renames the inherited mRecvMsg and queues it on the
 * GSI service. For those statuses it then builds a new GsiRecvMsg with the same routing fields and
 * queues that too, after the order return.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.gsi.GsiRecvMsg;
import com.elsatro.gess.gsi.GsiService;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTForwardOrder;

import java.sql.SQLException;
import java.sql.Statement;

public class GsCBonRecvRspQryForwardOrder extends GsCBTraderBase
{
	GsidsTForwardOrder TForwardOrder;
	Statement				stmt;

	public GsCBonRecvRspQryForwardOrder()
	{
		TForwardOrder = null;
		stmt = null;
	}

	public void clear()
		throws SQLException
	{
		if (stmt != null)
		{
			stmt.close();
			// Setting the field to null after closing lets a second clear() call skip the close.
			stmt = null;
		}
	}

	public void proc()
		throws SQLException, GessException, Exception
	{
		TForwardOrder = (GsidsTForwardOrder) mGsidsBase;
		// Needs the exact success code and a local order number that is not blank after trimming;
		// otherwise nothing is queued.
		if (("RSP000000").equals(new String(TForwardOrder.RspCode)) && new String(TForwardOrder.localOrderNo).trim().length() > 0) {
			mRecvMsg.ApiName = "onRecvRtnForwardOrder";
			mRecvMsg.SrcMsg  = mRecvMsg.SrcMsg.replaceAll("onRecvRspQryForwardOrder", "onRecvRtnForwardOrder");
			GsiService.getInstance().addGsiRecvMsg(mRecvMsg);
			// for these statuses a cancel notification is forwarded as well
			if (TForwardOrder.status == 'd' || TForwardOrder.status == 's') {
				// A separate message is built because mRecvMsg has already been queued. Fields not
				// copied below keep whatever the constructor gives them.
				GsiRecvMsg GsiRecvMsg = new GsiRecvMsg();
				GsiRecvMsg.NodeID     = mRecvMsg.NodeID;
				GsiRecvMsg.NodeType   = mRecvMsg.NodeType;
				GsiRecvMsg.DataType   = mRecvMsg.DataType;
				GsiRecvMsg.sc = mRecvMsg.sc;
				GsiRecvMsg.AppCode   = mRecvMsg.AppCode;
				GsiRecvMsg.RecvTime   = mRecvMsg.RecvTime;
				GsiRecvMsg.ApiName = "onRecvRtnForwardOrderCancel";
				// The text is taken from mRecvMsg.SrcMsg after it was rewritten above, so the
				// order-return name is replaced with the cancel name.
				GsiRecvMsg.SrcMsg  = mRecvMsg.SrcMsg.replaceAll("onRecvRtnForwardOrder", "onRecvRtnForwardOrderCancel");
				GsiService.getInstance().addGsiRecvMsg(GsiRecvMsg);
			}
		}
	}
}
