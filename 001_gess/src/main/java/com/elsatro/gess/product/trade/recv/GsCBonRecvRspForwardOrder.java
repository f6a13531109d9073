/*
 * Handles the reply to a forward order. After the cast, BeforeOrderThread.dealRspOrder may end
 * proc early; otherwise the reply is checked against the record, handled, and written back as a
 * RSP record with its code and message. A RSP000000 code, in any letter case, goes to
 * TradeUtil.dealRspSucceed with both order numbers. Any other code cancels the order with status
 * '2' through ForwardManager.dealForwardCancel and TradeUtil.dealRspFaild. If the reply has no
 * local order number, its fields are first refilled from the EntrFlow row found by RootID and
 * broadcast.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.product.common.EntrFlow;
import com.elsatro.gess.product.gsi.GsiUtil;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.common.BeforeOrderThread;
import com.elsatro.gess.product.trade.common.ForwardManager;
import com.elsatro.gess.product.trade.common.TradeUtil;
import com.elsatro.gess.product.trade.ids.GsidsTForwardOrder;

import java.sql.CallableStatement;
import java.sql.SQLException;

public class GsCBonRecvRspForwardOrder extends GsCBTraderBase {

	CallableStatement cs = null;
	GsidsTForwardOrder TForwardOrder = null;

	public void clear() throws SQLException {
		if (cs != null) { cs.close(); }
	}

	@Override
	public void proc()
			throws SQLException, GessException, Exception {
		TForwardOrder = (GsidsTForwardOrder) mGsidsBase;
		// A true result returns at once, so the record check, the cancel and failure calls and
		// insertRecordMsg are all skipped for this reply.
		boolean bIsContinue = BeforeOrderThread.getInstance().dealRspOrder(dbConn,mRecvMsg.NodeID,TForwardOrder);
		if(bIsContinue){
			return;
		}
		//业务流程记录检查
		TradeUtil.checkRecordMsg("RSP", "TForwardOrder", TForwardOrder.RootID, "0");
		
		if ("RSP000000".equalsIgnoreCase(new String(TForwardOrder.RspCode))) {
			TradeUtil.dealRspSucceed(dbConn,
					new String(TForwardOrder.orderNo),
					new String(TForwardOrder.localOrderNo),
					MsgUtil.ByteToString(TForwardOrder.RspMsg));
		} else {
			//加工委托，且未分配委托编号
			if (new String(TForwardOrder.localOrderNo).trim().length() <= 0) {

               		// A blank localOrderNo means the number must come from the flow row keyed by
               		// RootID; String.trim strips characters up to U+0020, so ten spaces or ten
               		// zero bytes both trim to an empty string and take this branch.
               		EntrFlow entrflow = new EntrFlow();
               		entrflow.getEntrFlowBySerialNo(dbConn, TForwardOrder.RootID);

               		TForwardOrder.buyOrSell = MsgUtil.StringToChar(entrflow.bs);
					TForwardOrder.matchType = MsgUtil.StringToChar(entrflow.match_type);
					TForwardOrder.instID = entrflow.prod_code.getBytes();
					TForwardOrder.clientID = entrflow.cust_id.getBytes();
					TForwardOrder.applyDate = entrflow.exch_date.getBytes();
					TForwardOrder.price = entrflow.entr_price;
					TForwardOrder.amount = entrflow.entr_amount;
					TForwardOrder.remainAmount = entrflow.remain_amount;
					TForwardOrder.status = '2';//订单状态:2已撤
					// localOrderNo is replaced before dealRspFaild below reads it from the
					// message; without this step the failure call would get an empty order number.
					TForwardOrder.localOrderNo = entrflow.local_order_no.getBytes();

					//广播委托数据
					GsiUtil.addBroadcastMsg(TForwardOrder);
					//处理远期撤单
					ForwardManager.dealForwardCancel(dbConn, entrflow.local_order_no,
							entrflow.remain_amount, '2');
					//处理应答错误
					TradeUtil.dealRspFaild(dbConn,
							new String(TForwardOrder.localOrderNo),
							'2',
							MsgUtil.ByteToString(TForwardOrder.RspMsg));
			//加工委托，已经分配委托编号
			} else {
				//处理远期撤单
				ForwardManager.dealForwardCancel(dbConn,
						new String(TForwardOrder.localOrderNo),
						TForwardOrder.remainAmount,
						'2');
				//处理应答错误
				TradeUtil.dealRspFaild(dbConn,
						new String(TForwardOrder.localOrderNo),
						'2',
						MsgUtil.ByteToString(TForwardOrder.RspMsg));
			}
		}

		//业务流程记录
		TradeUtil.insertRecordMsg(dbConn,
				"RSP",
				"TForwardOrder",
				TForwardOrder.RootID,
				"0",
				TForwardOrder.RspCode,
				TForwardOrder.RspMsg);
		
	}
}
