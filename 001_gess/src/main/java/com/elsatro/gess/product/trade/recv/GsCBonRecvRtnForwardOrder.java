/*
 * Applies a successful return for a forward order. A response not coded RSP000000 is ignored.
 * Otherwise checkRecordMsg runs with the order number and remaining amount,
 * TradeUtil.dealRtnSucceed applies the amount, remaining amount and status, and insertRecordMsg
 * writes the same keys with the response code and message. If dealRtnSucceed fails with database
 * error 20030, the client id is taken from the message. An OCMA client raises HJ9999; for any
 * other client OtherSystemOrder mends an entrustment flow and the return is applied a second time.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.product.common.TransUtil;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.common.OtherSystemOrder;
import com.elsatro.gess.product.trade.common.TradeUtil;
import com.elsatro.gess.product.trade.ids.GsidsTForwardOrder;

import java.sql.CallableStatement;
import java.sql.SQLException;

/**
 * 报盘远期机构委托指令处理
 *
 */
public class GsCBonRecvRtnForwardOrder extends GsCBTraderBase {
	CallableStatement cstmt = null;
	/**
	 * Set from mGsidsBase at the start of each proc call and read by every step below it.
	 */
	GsidsTForwardOrder TForwardOrder = null;

	public void clear() throws SQLException {
		if (cstmt != null)
			cstmt.close();

	}

	@Override
	public void proc() throws SQLException, GessException, Exception {
		TForwardOrder = (GsidsTForwardOrder) mGsidsBase;

		// Case is ignored here, and any other code returns before any database call.
		if (!"RSP000000".equalsIgnoreCase(new String(TForwardOrder.RspCode))) {
			return;
		}

		TradeUtil.checkRecordMsg("RTN",
				"ORDER_NO", new String (TForwardOrder.orderNo),
				TForwardOrder.remainAmount + "");

		// 处理后台返回成功
		try {
			TradeUtil.dealRtnSucceed(dbConn, new String(TForwardOrder.orderNo),
					new String(TForwardOrder.localOrderNo), TForwardOrder.amount,
					TForwardOrder.remainAmount, TForwardOrder.status);
		} catch (SQLException sqle) {
			// Any other SQLException is rethrown unchanged from the else branch.
			if (TransUtil.getSqlExceptionCode(sqle) == 20030) { // 无法找到对应自动后补的委托
				// 异常处理
				// 1、判断是否为OCMA的账户，若是则直接通知失败。
				// 2、否则自动后补一条委托流水
				String cust_id = MsgUtil.ByteToString(TForwardOrder.clientID);
				boolean bIsOcma = TransUtil.isCustIDOfOCMA(dbConn, cust_id);
				if (bIsOcma) {
					// Throwing here skips both the mended flow and the record insert at the end.
					throw new GessException(GessErrCode.HJ9999,  "无法对多操盘手账户自动后补委托流水！");
				} else {
					// 后补流水
					OtherSystemOrder.mendEntrFlow(dbConn, TForwardOrder,
							cust_id);

					// 再次处理后台返回成功
					TradeUtil.dealRtnSucceed(dbConn, new String(
							TForwardOrder.orderNo), new String(
							TForwardOrder.localOrderNo), TForwardOrder.amount,
							TForwardOrder.remainAmount, TForwardOrder.status);
				}
			} else {
				throw sqle;
			}
		}

		// Reached only after a dealRtnSucceed call returns normally; if the retry fails, its
		// exception propagates and this insert is skipped.
		TradeUtil.insertRecordMsg(dbConn, "RTN",
				"ORDER_NO", new String(TForwardOrder.orderNo),
				TForwardOrder.remainAmount + "", TForwardOrder.RspCode,
				TForwardOrder.RspMsg);
	}

}
