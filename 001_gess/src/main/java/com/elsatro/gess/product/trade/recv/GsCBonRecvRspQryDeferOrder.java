/*
 * On a reply code of exactly RSP000000 with a non-blank localOrderNo, proc turns the query reply
 * into an onRecvRtnDeferOrder message and queues it on GsiService. For status 'd' or 's' it also
 * queues a second, new message named onRecvRtnDeferOrderCancel, which carries the same routing
 * fields. Failed replies or blank order numbers queue nothing.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.gsi.GsiRecvMsg;
import com.elsatro.gess.gsi.GsiService;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTDeferOrder;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * 委托单查询应答(成功后发送委托单)
 */
public class GsCBonRecvRspQryDeferOrder extends GsCBTraderBase {

	GsidsTDeferOrder TDeferOrder = null;
	Statement stmt = null;

	public void clear() throws SQLException {
		if (stmt != null) { stmt.close(); }
	}

	@Override
	public void proc()
			throws SQLException, GessException, Exception {
		TDeferOrder = (GsidsTDeferOrder) mGsidsBase;

		//委托单查询成功时发送委托单
		if ("RSP000000".equals(new String(TDeferOrder.RspCode))
				&& new String(TDeferOrder.localOrderNo).trim().length() > 0) {

			//委托单查询接收消息，将ApiName中的Rsp替换成Rtn
			mRecvMsg.ApiName = "onRecvRtnDeferOrder";
			// This rewrites the shared message in place, so the original SrcMsg is kept for later copies.
			String srcMsg = mRecvMsg.SrcMsg;
			// For example, a source naming onRecvRspQryDeferOrder becomes onRecvRtnDeferOrder in
			// this message and onRecvRtnDeferOrderCancel in the cancel message.
			mRecvMsg.SrcMsg = mRecvMsg.SrcMsg.replaceAll("onRecvRspQryDeferOrder", "onRecvRtnDeferOrder");

			//接收消息送入配置，做业务转发
			GsiService.getInstance().addGsiRecvMsg(mRecvMsg);

			//订单状态为d或s时
			if (TDeferOrder.status == 'd' || TDeferOrder.status == 's') {

				//撤单接收消息
				GsiRecvMsg recvMsg_Cancel = new GsiRecvMsg();
				// Only these six routing fields are copied from mRecvMsg; the cancel message is a
				// new object, so queuing it leaves the Rtn message as it was.
				recvMsg_Cancel.NodeID = mRecvMsg.NodeID;
				recvMsg_Cancel.NodeType = mRecvMsg.NodeType;
				recvMsg_Cancel.DataType = mRecvMsg.DataType;
				recvMsg_Cancel.sc = mRecvMsg.sc;
				recvMsg_Cancel.AppCode = mRecvMsg.AppCode;
				recvMsg_Cancel.RecvTime = mRecvMsg.RecvTime;
				recvMsg_Cancel.ApiName = "onRecvRtnDeferOrderCancel";
				// Built from the original SrcMsg, which still names onRecvRspQryDeferOrder.
				recvMsg_Cancel.SrcMsg = srcMsg.replaceAll("onRecvRspQryDeferOrder", "onRecvRtnDeferOrderCancel");

				//接收消息送入配置，做业务转发
				GsiService.getInstance().addGsiRecvMsg(recvMsg_Cancel);
			}
		}
	}
}
