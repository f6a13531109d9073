/*
 * Turns a successful query reply for a delivery application order into an
 * onRecvRtnDeferDeliveryAppOrder message, rewriting ApiName and SrcMsg in place and queuing it on
 * GsiService. Success means RspCode is exactly RSP000000 and localOrderID is not blank. When the
 * status is 'd' or 's', a second, new GsiRecvMsg named onRecvRtnDeferDeliveryAppOrderCancel is
 * queued after the first.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.gsi.GsiRecvMsg;
import com.elsatro.gess.gsi.GsiService;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTDeferDeliveryAppOrder;

import java.sql.SQLException;
import java.sql.Statement;

public class GsCBonRecvRspQryDeferDeliveryAppOrder extends GsCBTraderBase {

	GsidsTDeferDeliveryAppOrder TDeferDeliveryAppOrder = null;
	Statement stmt = null;

	public void clear() throws SQLException {
		if (stmt != null) { stmt.close(); }
	}

	@Override
	public void proc()
			throws SQLException, GessException, Exception {
		// The code check below uses case-sensitive equals, so a code such as rsp000000 queues
		// nothing here.
		TDeferDeliveryAppOrder = (GsidsTDeferDeliveryAppOrder) mGsidsBase;

		//发送电文
		if ("RSP000000".equals(new String(TDeferDeliveryAppOrder.RspCode))
				&& new String(TDeferDeliveryAppOrder.localOrderID).trim().length() > 0) {

			//交割申请接收消息，将ApiName中的Rsp替换成Rtn
			mRecvMsg.ApiName = "onRecvRtnDeferDeliveryAppOrder";
			// A source naming onRecvRspQryDeferDeliveryAppOrder becomes
			// onRecvRtnDeferDeliveryAppOrder here, and later onRecvRtnDeferDeliveryAppOrderCancel
			// in the cancel message.
			mRecvMsg.SrcMsg = mRecvMsg.SrcMsg.replaceAll("onRecvRspQryDeferDeliveryAppOrder", "onRecvRtnDeferDeliveryAppOrder");

			//接收消息送入配置，做业务转发
			GsiService.getInstance().addGsiRecvMsg(mRecvMsg);

			//交割单状态为d或s时
			if (TDeferDeliveryAppOrder.status == 'd' || TDeferDeliveryAppOrder.status == 's') {

				//交割申请撤单接收消息
				GsiRecvMsg recvMsg_Cancel = new GsiRecvMsg();
				// Only these six routing fields and the new name are copied; the cancel message is
				// a separate object, so building it leaves the queued Rtn message unchanged.
				recvMsg_Cancel.NodeID = mRecvMsg.NodeID;
				recvMsg_Cancel.NodeType = mRecvMsg.NodeType;
				recvMsg_Cancel.DataType = mRecvMsg.DataType;
				recvMsg_Cancel.sc = mRecvMsg.sc;
				recvMsg_Cancel.AppCode = mRecvMsg.AppCode;
				recvMsg_Cancel.RecvTime = mRecvMsg.RecvTime;
				recvMsg_Cancel.ApiName = "onRecvRtnDeferDeliveryAppOrderCancel";
				// The source is already rewritten to the Rtn name at this point, so that name is
				// replaced with the cancel name.
				recvMsg_Cancel.SrcMsg = mRecvMsg.SrcMsg.replaceAll("onRecvRtnDeferDeliveryAppOrder", "onRecvRtnDeferDeliveryAppOrderCancel");

				//接收消息送入配置，做业务转发
				GsiService.getInstance().addGsiRecvMsg(recvMsg_Cancel);
			}
		}
	}
}
