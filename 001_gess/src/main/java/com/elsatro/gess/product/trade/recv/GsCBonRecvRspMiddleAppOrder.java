/*
 * Handles the reply to a middle application order with the same steps as the forward order handler
 * but no early exit: check the record, handle the reply, insert the RSP record. A RSP000000 code,
 * in any letter case, calls dealRspSucceed. Other codes cancel through
 * DeferManager.dealDeferMiddleDeliveryCancel and record the failure with status '2'. If the reply
 * has no local order ID, the fields are first refilled from the EntrFlow row for RootID and
 * broadcast.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.product.common.EntrFlow;
import com.elsatro.gess.product.gsi.GsiUtil;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.common.DeferManager;
import com.elsatro.gess.product.trade.common.TradeUtil;
import com.elsatro.gess.product.trade.ids.GsidsTMiddleAppOrder;

import java.sql.CallableStatement;
import java.sql.SQLException;

public class GsCBonRecvRspMiddleAppOrder extends GsCBTraderBase {

	CallableStatement cs = null;
	GsidsTMiddleAppOrder TMiddleAppOrder = null;

	public void clear() throws SQLException {
		if (cs != null) { cs.close(); }
	}

	@Override
	public void proc()
			throws SQLException, GessException, Exception {
		TMiddleAppOrder = (GsidsTMiddleAppOrder) mGsidsBase;
		
		//业务流程记录检查
		TradeUtil.checkRecordMsg("RSP", "TMiddleAppOrder", TMiddleAppOrder.RootID, "0");
		
		if ("RSP000000".equalsIgnoreCase(new String(TMiddleAppOrder.RspCode))) {
			TradeUtil.dealRspSucceed(dbConn,
					new String(TMiddleAppOrder.orderNo),
					new String(TMiddleAppOrder.localOrderID),
					MsgUtil.ByteToString(TMiddleAppOrder.RspMsg));
		} else {
			//加工委托，且未分配委托编号
			if (new String(TMiddleAppOrder.localOrderID).trim().length() <= 0) {
					
					// In this branch the cancel call gets the flow row's entr_stat, while the
					// other branch passes the status field as it arrived in the reply.
					EntrFlow entrflow = new EntrFlow();
               		entrflow.getEntrFlowBySerialNo(dbConn, TMiddleAppOrder.RootID);
                   					
					// Unlike the forward path, no price or match type is copied, only the side,
					// product, client, date, amounts, status and order ID.
					TMiddleAppOrder.buyOrSell = MsgUtil.StringToChar(entrflow.bs);	
					TMiddleAppOrder.instID = entrflow.prod_code.getBytes();
					TMiddleAppOrder.clientID = entrflow.cust_id.getBytes();
					TMiddleAppOrder.applyDate = entrflow.exch_date.getBytes();
					TMiddleAppOrder.amount = entrflow.entr_amount;
					TMiddleAppOrder.remainAmount = entrflow.remain_amount;
					TMiddleAppOrder.status = '2';//订单状态:2已撤
					// The ID is set before dealRspFaild reads it below, and the cancel call that
					// follows takes entr_stat.charAt(0), so entr_stat must be non-empty or it
					// throws StringIndexOutOfBoundsException.
					TMiddleAppOrder.localOrderID = entrflow.local_order_no.getBytes();

					//广播委托数据
					GsiUtil.addBroadcastMsg(TMiddleAppOrder);
					//延期交割中交申请撤单
					DeferManager.dealDeferMiddleDeliveryCancel(dbConn,
							entrflow.local_order_no,
							entrflow.prod_code,
							entrflow.remain_amount,
							entrflow.entr_stat.charAt(0));
					//处理应答错误
					TradeUtil.dealRspFaild(dbConn,
							new String(TMiddleAppOrder.localOrderID),
							'2',
							MsgUtil.ByteToString(TMiddleAppOrder.RspMsg));
			//加工委托，已经分配委托编号
			} else {
				//延期交割中交申请撤单
				DeferManager.dealDeferMiddleDeliveryCancel(dbConn,
						new String(TMiddleAppOrder.localOrderID),
						new String(TMiddleAppOrder.instID),
						TMiddleAppOrder.remainAmount,
						TMiddleAppOrder.status);
				//处理应答错误
				TradeUtil.dealRspFaild(dbConn,
						new String(TMiddleAppOrder.localOrderID),
						'2',
						MsgUtil.ByteToString(TMiddleAppOrder.RspMsg));
			}
		}

		//业务流程记录
		TradeUtil.insertRecordMsg(dbConn,
				"RSP",
				"TMiddleAppOrder",
				TMiddleAppOrder.RootID,
				"0",
				TMiddleAppOrder.RspCode,
				TMiddleAppOrder.RspMsg);
	}
}
