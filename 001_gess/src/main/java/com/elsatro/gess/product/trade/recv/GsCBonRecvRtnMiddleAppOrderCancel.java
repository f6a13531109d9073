/*
 * Applies a successful cancel return for a middle application order. A response not coded
 * RSP000000 is ignored. Otherwise checkRecordMsg runs under the CRTN tag with the order number and
 * remaining amount, and DeferManager.dealDeferMiddleDeliveryCancel gets the local order id,
 * instrument id, remaining amount and status. Then insertRecordMsg writes the same keys with the
 * response code and message.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.common.DeferManager;
import com.elsatro.gess.product.trade.common.TradeUtil;
import com.elsatro.gess.product.trade.ids.GsidsTMiddleAppOrder;

import java.sql.CallableStatement;
import java.sql.SQLException;

public class GsCBonRecvRtnMiddleAppOrderCancel extends GsCBTraderBase {
	CallableStatement cs = null;
	GsidsTMiddleAppOrder TMiddleAppOrder = null;

	public void clear() throws SQLException {
		if (cs != null) {
			cs.close();
		}
	}

	public void proc() throws SQLException, GessException, Exception {
		TMiddleAppOrder = (GsidsTMiddleAppOrder) mGsidsBase;
		if (!"RSP000000".equalsIgnoreCase(new String(TMiddleAppOrder.RspCode))) {
			return;
		}
		TradeUtil.checkRecordMsg("CRTN",
				"C_ORDER_NO", new String(TMiddleAppOrder.orderNo),
				TMiddleAppOrder.remainAmount + "");

		// 处理延期交收申请的取消成功或失败
		DeferManager.dealDeferMiddleDeliveryCancel(dbConn, new String(TMiddleAppOrder.localOrderID),
				new String(TMiddleAppOrder.instID), TMiddleAppOrder.remainAmount, TMiddleAppOrder.status);

		// There is no recovery path, so an exception from the cancel call propagates and skips
		// this insert.
		TradeUtil.insertRecordMsg(dbConn, "CRTN",
				"C_ORDER_NO", new String(TMiddleAppOrder.orderNo),
				TMiddleAppOrder.remainAmount + "", TMiddleAppOrder.RspCode,
				TMiddleAppOrder.RspMsg);
	}

}
