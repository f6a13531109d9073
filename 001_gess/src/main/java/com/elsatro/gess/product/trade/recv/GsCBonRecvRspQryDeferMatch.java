/*
 * When RspCode is exactly RSP000000 and localOrderNo is not blank, proc renames the received
 * message to onRecvRtnDeferMatch in ApiName and SrcMsg and queues the same object again on
 * GsiService. Any other reply does nothing.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.gsi.GsiService;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTDeferMatch;

import java.sql.SQLException;
import java.sql.Statement;

public class GsCBonRecvRspQryDeferMatch extends GsCBTraderBase {

	GsidsTDeferMatch TDeferMatch = null;
	Statement stmt = null;

	public void clear() throws SQLException {
		if (stmt != null) { stmt.close(); }
	}

	@Override
	public void proc()
			throws SQLException, GessException, Exception {
		TDeferMatch = (GsidsTDeferMatch) mGsidsBase;

		//发送电文
		if ("RSP000000".equals(new String(TDeferMatch.RspCode))
				&& new String(TDeferMatch.localOrderNo).trim().length() > 0) {

			//成交单接收消息，将ApiName中的Rsp替换成Rtn
			mRecvMsg.ApiName = "onRecvRtnDeferMatch";
			// For example, a source naming onRecvRspQryDeferMatch now names onRecvRtnDeferMatch,
			// matching the new ApiName.
			mRecvMsg.SrcMsg = mRecvMsg.SrcMsg.replaceAll("onRecvRspQryDeferMatch", "onRecvRtnDeferMatch");

			//接收消息送入配置，做业务转发
			GsiService.getInstance().addGsiRecvMsg(mRecvMsg);
		}
	}
}
