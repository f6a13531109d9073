/*
 * Processes a successful cancel report for a deferred delivery application. Its CRTN record, keyed
 * by order number and remaining amount, is checked first. The cancel is applied through
 * DeferManager using the local order ID, instrument, remaining amount and status. The record is
 * written only after that call returns without an exception.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.common.DeferManager;
import com.elsatro.gess.product.trade.common.TradeUtil;
import com.elsatro.gess.product.trade.ids.GsidsTDeferDeliveryAppOrder;

import java.sql.CallableStatement;
import java.sql.SQLException;

public class GsCBonRecvRtnDeferDeliveryAppOrderCancel extends GsCBTraderBase {
    CallableStatement cs = null;
	public void clear() throws SQLException {
		if (cs != null) { cs.close(); }
	}
	GsidsTDeferDeliveryAppOrder TDeferDeliveryAppOrder = null;
	public void proc() throws SQLException, GessException,
			Exception {
		TDeferDeliveryAppOrder = (GsidsTDeferDeliveryAppOrder) mGsidsBase;

		//判断消息结果
		if (!"RSP000000".equalsIgnoreCase(new String(TDeferDeliveryAppOrder.RspCode))) { return; }
		
		TradeUtil.checkRecordMsg("CRTN", "C_ORDER_NO", new String(TDeferDeliveryAppOrder.orderNo), "" + TDeferDeliveryAppOrder.remainAmount);
		
		DeferManager.dealDeferDeliveryCancel(dbConn, new String(TDeferDeliveryAppOrder.localOrderID),
				new String(TDeferDeliveryAppOrder.instID),
				TDeferDeliveryAppOrder.remainAmount, TDeferDeliveryAppOrder.status);
		
		TradeUtil.insertRecordMsg(dbConn, "CRTN",
				"C_ORDER_NO", new String(TDeferDeliveryAppOrder.orderNo),
				"" + TDeferDeliveryAppOrder.remainAmount,
				TDeferDeliveryAppOrder.RspCode,
				TDeferDeliveryAppOrder.RspMsg
				);
	}

}
