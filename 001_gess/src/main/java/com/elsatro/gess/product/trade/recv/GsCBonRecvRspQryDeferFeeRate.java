/*
 * When RspCode is exactly RSP000000, proc renames the received message to onRecvDeferFeeRateUpdate
 * in ApiName and SrcMsg and queues it again on GsiService. Unlike the order queries, no order
 * number is required.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.gsi.GsiService;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTDeferFeeRate;

import java.sql.SQLException;
import java.sql.Statement;

public class GsCBonRecvRspQryDeferFeeRate extends GsCBTraderBase {

	GsidsTDeferFeeRate TDeferFeeRate = null;
	Statement stmt = null;

	public void clear() throws SQLException {
		// stmt is set to null after closing, so a second clear call skips the close.
		if (stmt != null) { stmt.close(); stmt = null; }
	}

	@Override
	public void proc()
			throws SQLException, GessException, Exception {
		TDeferFeeRate = (GsidsTDeferFeeRate) mGsidsBase;

		//参数修改应答后补发电文
		if ("RSP000000".equals(new String(TDeferFeeRate.RspCode))) {

			//转为费率变化消息
			mRecvMsg.ApiName = "onRecvDeferFeeRateUpdate";
			// Every occurrence of the query name in the source text is replaced, since the pattern
			// holds no regex special characters.
			mRecvMsg.SrcMsg = mRecvMsg.SrcMsg.replaceAll("onRecvRspQryDeferFeeRate", "onRecvDeferFeeRateUpdate");

			//接收消息送入配置，做业务转发
			GsiService.getInstance().addGsiRecvMsg(mRecvMsg);
		}
	}
}
