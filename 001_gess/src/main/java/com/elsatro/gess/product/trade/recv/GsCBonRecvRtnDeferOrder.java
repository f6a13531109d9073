/*
 * Applies a successful return for a deferred order. A response not coded RSP000000 is ignored.
 * Otherwise checkRecordMsg runs with the order number and remaining amount,
 * TradeUtil.dealRtnSucceed applies the amount, remaining amount and status, and insertRecordMsg
 * writes the same keys with the response code and message. If dealRtnSucceed fails with database
 * error 20030, an entrustment flow is mended and the return is applied again, unless the client is
 * an OCMA account.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.product.common.TransUtil;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.common.OtherSystemOrder;
import com.elsatro.gess.product.trade.common.TradeUtil;
import com.elsatro.gess.product.trade.ids.GsidsTDeferOrder;

import java.sql.SQLException;

/**
 * 报盘延期机构委托指令处理
 */
public class GsCBonRecvRtnDeferOrder extends GsCBTraderBase {
	GsidsTDeferOrder TDeferOrder = null;

	public void clear() {

	}

	public void proc() throws SQLException, GessException, Exception {
		TDeferOrder = (GsidsTDeferOrder) mGsidsBase;
		// Case is ignored here, and any other code returns before any database call.
		if (!"RSP000000".equalsIgnoreCase(new String(TDeferOrder.RspCode))) {
			return;
		}
		TradeUtil.checkRecordMsg("RTN",
				"ORDER_NO", new String(TDeferOrder.orderNo),
				TDeferOrder.remainAmount + "");
		// 处理后台返回成功
		try {
			TradeUtil.dealRtnSucceed(dbConn, new String(TDeferOrder.orderNo),
					new String(TDeferOrder.localOrderNo), TDeferOrder.amount,
					TDeferOrder.remainAmount, TDeferOrder.status);
		} catch (SQLException sqle) {
			// Any other SQLException is rethrown unchanged from the else branch.
			if (TransUtil.getSqlExceptionCode(sqle) == 20030) { // 无法找到对应自动后补的委托
				// 异常处理
				// 1、判断是否为OCMA的账户，若是则直接通知失败。
				// 2、否则自动后补一条委托流水
				String cust_id = MsgUtil.ByteToString(TDeferOrder.clientID);
				boolean bIsOcma = TransUtil.isCustIDOfOCMA(dbConn, cust_id);
				if (bIsOcma) {
					// Throwing here skips both the mended flow and the record insert at the end.
					throw new GessException(GessErrCode.HJ9999, "无法对多操盘手账户自动后补委托流水！");
				} else {
					// 后补流水
					OtherSystemOrder.mendEntrFlow(dbConn, TDeferOrder,
							cust_id);

					// 再次处理后台返回成功
					TradeUtil.dealRtnSucceed(dbConn, new String(
							TDeferOrder.orderNo), new String(
							TDeferOrder.localOrderNo), TDeferOrder.amount,
							TDeferOrder.remainAmount, TDeferOrder.status);
				}
			} else {
				throw sqle;
			}
		}

		// Reached only after a dealRtnSucceed call returns normally; if the retry fails, its
		// exception propagates and this insert is skipped.
		TradeUtil.insertRecordMsg(dbConn, "RTN",
				"ORDER_NO", new String(TDeferOrder.orderNo),
				TDeferOrder.remainAmount + "", TDeferOrder.RspCode,
				TDeferOrder.RspMsg);
	}
}
