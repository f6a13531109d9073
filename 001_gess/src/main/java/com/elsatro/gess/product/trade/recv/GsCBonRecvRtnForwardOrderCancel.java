/*
 * Applies a successful cancel return for a forward order. A response not coded RSP000000 is
 * ignored. Otherwise checkRecordMsg runs under the CRTN tag with the order number and remaining
 * amount, and ForwardManager.dealForwardCancel gets the local order number, remaining amount and
 * status, with no offset flag. Then insertRecordMsg writes the same keys with the response code
 * and message.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.common.ForwardManager;
import com.elsatro.gess.product.trade.common.TradeUtil;
import com.elsatro.gess.product.trade.ids.GsidsTForwardOrder;

import java.sql.CallableStatement;
import java.sql.SQLException;

public class GsCBonRecvRtnForwardOrderCancel extends GsCBTraderBase{
	CallableStatement cs = null;
	GsidsTForwardOrder TForwardOrder = null;

	public void clear() throws SQLException {
		if (cs != null)
			cs.close();

	}

	@Override
	public void proc() throws SQLException, GessException, Exception {
		TForwardOrder= (GsidsTForwardOrder) mGsidsBase;

		if (!"RSP000000".equalsIgnoreCase(new String(TForwardOrder.RspCode))) {
			return;
		}

		TradeUtil.checkRecordMsg("CRTN",
				"C_ORDER_NO", new String(TForwardOrder.orderNo),
				TForwardOrder.remainAmount + "");

		// 处理远期委托撤销的成功或失败
		ForwardManager.dealForwardCancel(dbConn, new String(TForwardOrder.localOrderNo),
				TForwardOrder.remainAmount, TForwardOrder.status);

		// There is no recovery path, so an exception from dealForwardCancel propagates and skips
		// this insert.
		TradeUtil.insertRecordMsg(dbConn, "CRTN",
				"C_ORDER_NO", new String(TForwardOrder.orderNo),
				TForwardOrder.remainAmount + "", TForwardOrder.RspCode,
				TForwardOrder.RspMsg);

	}

}
