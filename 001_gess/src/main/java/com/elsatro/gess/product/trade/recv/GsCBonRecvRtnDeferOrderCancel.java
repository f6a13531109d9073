/*
 * Applies a successful cancel return for a deferred order. A response not coded RSP000000 is
 * ignored. Otherwise checkRecordMsg runs under the CRTN tag with the order number and remaining
 * amount, and DeferManager.dealDeferCancel gets the local order number, offset flag, remaining
 * amount and status. Then insertRecordMsg writes the same keys with the response code and message.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.common.DeferManager;
import com.elsatro.gess.product.trade.common.TradeUtil;
import com.elsatro.gess.product.trade.ids.GsidsTDeferOrder;

import java.sql.CallableStatement;
import java.sql.SQLException;

public class GsCBonRecvRtnDeferOrderCancel extends GsCBTraderBase {
	CallableStatement cs = null;
	GsidsTDeferOrder TDeferOrder = null;

	public void clear() throws SQLException {
		if (cs != null) {
			cs.close();
		}
	}

	public void proc() throws SQLException, GessException, Exception {

		TDeferOrder = (GsidsTDeferOrder) mGsidsBase;
		if (!"RSP000000".equalsIgnoreCase(new String(TDeferOrder.RspCode))) {
			return;
		}
		TradeUtil.checkRecordMsg("CRTN",
				"C_ORDER_NO", new String(TDeferOrder.orderNo),
				TDeferOrder.remainAmount + "");

		// 处理延期委托撤销的成功或失败
		DeferManager.dealDeferCancel(dbConn, new String(TDeferOrder.localOrderNo),
				TDeferOrder.offSetFlag, TDeferOrder.remainAmount, TDeferOrder.status);

		// There is no recovery path, so an exception from dealDeferCancel propagates and skips
		// this insert.
		TradeUtil.insertRecordMsg(dbConn, "CRTN",
				"C_ORDER_NO", new String(TDeferOrder.orderNo),
				TDeferOrder.remainAmount + "", TDeferOrder.RspCode,
				TDeferOrder.RspMsg);
	}

}
