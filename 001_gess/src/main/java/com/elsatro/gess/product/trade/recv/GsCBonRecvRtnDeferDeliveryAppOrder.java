/*
 * Processes a successful order report for a deferred delivery application. After the record check,
 * the order status is applied with dealRtnSucceed. If that fails with SQL error code 20030, a
 * missing entrust-flow entry is added for ordinary customers and the report is applied again. A
 * record keyed by order number and remaining amount is written once processing returns without an
 * exception.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.product.common.TransUtil;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.common.OtherSystemOrder;
import com.elsatro.gess.product.trade.common.TradeUtil;
import com.elsatro.gess.product.trade.ids.GsidsTDeferDeliveryAppOrder;

import java.sql.SQLException;

public class GsCBonRecvRtnDeferDeliveryAppOrder extends GsCBTraderBase {

	public void clear() {
	}
	GsidsTDeferDeliveryAppOrder TDeferDeliveryAppOrder = null;
	public void proc() throws SQLException, GessException,
			Exception {
		TDeferDeliveryAppOrder = (GsidsTDeferDeliveryAppOrder) mGsidsBase;
		//判断消息结果
		if (!"RSP000000".equalsIgnoreCase(new String(TDeferDeliveryAppOrder.RspCode))) { return; }
		
		// The remaining amount is part of the record key, so reports for the same order with
		// different remaining amounts are checked separately.
		TradeUtil.checkRecordMsg("RTN", "ORDER_NO", new String(TDeferDeliveryAppOrder.orderNo), "" + TDeferDeliveryAppOrder.remainAmount);
		
		try {
			TradeUtil.dealRtnSucceed(dbConn, new String(TDeferDeliveryAppOrder.orderNo),
					new String(TDeferDeliveryAppOrder.localOrderID),
					TDeferDeliveryAppOrder.amount, TDeferDeliveryAppOrder.remainAmount,
					TDeferDeliveryAppOrder.status);
		} catch (SQLException sqle) {
			// Only error code 20030 leads to the repair path; any other SQL error propagates
			// unchanged.
			if (TransUtil.getSqlExceptionCode(sqle) != 20030) {
				//不是委托流水异常的其他异常
				throw sqle;
			}
			//非多操盘手账户时自动后补委托流水
			String cust_id = MsgUtil.ByteToString(TDeferDeliveryAppOrder.clientID);
			boolean bIsOcma = TransUtil.isCustIDOfOCMA(dbConn, cust_id);
			// Accounts that isCustIDOfOCMA recognizes are rejected with HJ9999 instead of getting
			// an entrust-flow entry.
			if (bIsOcma) {
				throw new GessException(GessErrCode.HJ9999, "无法对多操盘手账户自动后补委托流水！");
			}
			OtherSystemOrder.mendEntrFlow(dbConn, TDeferDeliveryAppOrder, cust_id);
			//再次处理回报
			TradeUtil.dealRtnSucceed(dbConn, new String(TDeferDeliveryAppOrder.orderNo),
					new String(TDeferDeliveryAppOrder.localOrderID),
					TDeferDeliveryAppOrder.amount, TDeferDeliveryAppOrder.remainAmount,
					TDeferDeliveryAppOrder.status);
		}
		
		TradeUtil.insertRecordMsg(dbConn, "RTN",
				"ORDER_NO", new String(TDeferDeliveryAppOrder.orderNo),
				"" + TDeferDeliveryAppOrder.remainAmount,
				TDeferDeliveryAppOrder.RspCode,
				TDeferDeliveryAppOrder.RspMsg
				);
	}

}
