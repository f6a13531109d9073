/*
 * When RspCode is exactly RSP000000 and LocalOrderNo is not blank, proc renames the received
 * message from the query reply to onRecvRtnDeferDeliveryAppMatch in both ApiName and SrcMsg. It
 * then queues that same object again on GsiService; any other reply does nothing.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.gsi.GsiService;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTDeferDeliveryAppMatch;

import java.sql.SQLException;
import java.sql.Statement;

public class GsCBonRecvRspQryDeferDeliveryAppMatch extends GsCBTraderBase {

	GsidsTDeferDeliveryAppMatch TDeferDeliveryAppMatch = null;
	Statement stmt = null;

	public void clear() throws SQLException {
		if (stmt != null) { stmt.close(); }
	}

	@Override
	public void proc()
			throws SQLException, GessException, Exception {
		TDeferDeliveryAppMatch = (GsidsTDeferDeliveryAppMatch) mGsidsBase;

		//发送电文
		if ("RSP000000".equals(new String(TDeferDeliveryAppMatch.RspCode))
				&& new String(TDeferDeliveryAppMatch.LocalOrderNo).trim().length() > 0) {

			//交割申请匹配接收消息，将ApiName中的Rsp替换成Rtn
			mRecvMsg.ApiName = "onRecvRtnDeferDeliveryAppMatch";
			// replaceAll takes a regex, but these names hold no special characters, so each
			// occurrence is swapped literally; for example, onRecvRspQryDeferDeliveryAppMatch
			// becomes onRecvRtnDeferDeliveryAppMatch.
			mRecvMsg.SrcMsg = mRecvMsg.SrcMsg.replaceAll("onRecvRspQryDeferDeliveryAppMatch", "onRecvRtnDeferDeliveryAppMatch");

			//接收消息送入配置，做业务转发
			GsiService.getInstance().addGsiRecvMsg(mRecvMsg);
		}
	}
}
