/*
 * Turns a successful spot order query reply into a spot order return, plus a cancel message for
 * statuses 'd' and 's'. proc() renames and queues the inherited mRecvMsg first. It then queues a
 * second message built from its routing fields, so the return always precedes the cancel.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.gsi.GsiRecvMsg;
import com.elsatro.gess.gsi.GsiService;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTSpotOrder;

import java.sql.SQLException;
import java.sql.Statement;

public class GsCBonRecvRspQrySpotOrder extends GsCBTraderBase
{
	GsidsTSpotOrder TSpotOrder;
	Statement	    stmt;

	public GsCBonRecvRspQrySpotOrder()
	{
		TSpotOrder = null;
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
		TSpotOrder = (GsidsTSpotOrder) mGsidsBase;
		// Requires the exact success code and a non-blank local order number; otherwise neither
		// message is sent.
		if (("RSP000000").equals(new String(TSpotOrder.RspCode)) && new String(TSpotOrder.localOrderNo).trim().length() > 0) {
			mRecvMsg.ApiName = "onRecvRtnSpotOrder";
			mRecvMsg.SrcMsg  = mRecvMsg.SrcMsg.replaceAll("onRecvRspQrySpotOrder", "onRecvRtnSpotOrder");
			GsiService.getInstance().addGsiRecvMsg(mRecvMsg);
			// for these statuses a cancel notification is forwarded as well
			if (TSpotOrder.status == 'd' || TSpotOrder.status == 's') {
				// A fresh message carries the cancel; it copies only node, data type, sc, app code
				// and receive time from mRecvMsg.
				GsiRecvMsg GsiRecvMsg = new GsiRecvMsg();
				GsiRecvMsg.NodeID     = mRecvMsg.NodeID;
				GsiRecvMsg.NodeType   = mRecvMsg.NodeType;
				GsiRecvMsg.DataType   = mRecvMsg.DataType;
				GsiRecvMsg.sc = mRecvMsg.sc;
				GsiRecvMsg.AppCode   = mRecvMsg.AppCode;
				GsiRecvMsg.RecvTime   = mRecvMsg.RecvTime;
				GsiRecvMsg.ApiName = "onRecvRtnSpotOrderCancel";
				// This works on the SrcMsg already rewritten above. For example,
				// onRecvRspQrySpotOrder first became onRecvRtnSpotOrder and now becomes
				// onRecvRtnSpotOrderCancel.
				GsiRecvMsg.SrcMsg  = mRecvMsg.SrcMsg.replaceAll("onRecvRtnSpotOrder", "onRecvRtnSpotOrderCancel");
				GsiService.getInstance().addGsiRecvMsg(GsiRecvMsg);
			}
		}
	}
}
