/*
 * Processes the reply to a spot order submission. proc() first offers the reply to
 * BeforeOrderThread and stops if it returns true. Otherwise it runs a record check, then marks the
 * order succeeded on a success code. On failure it releases the order through
 * SpotManager.dealSpotCancel and TradeUtil.dealRspFaild. It finally inserts a record of the reply.
 * A failed reply without a local order number is first rebuilt from the entrust flow row found by
 * RootID and broadcast.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.product.common.EntrFlow;
import com.elsatro.gess.product.gsi.GsiUtil;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.common.BeforeOrderThread;
import com.elsatro.gess.product.trade.common.SpotManager;
import com.elsatro.gess.product.trade.common.TradeUtil;
import com.elsatro.gess.product.trade.ids.GsidsTSpotOrder;

import java.sql.SQLException;

public class GsCBonRecvRspSpotOrder extends GsCBTraderBase
{
	GsidsTSpotOrder TSpotOrder;

	public GsCBonRecvRspSpotOrder()
	{
		TSpotOrder = null;
	}

	/**
	 * There is no Statement field here, so there is nothing to close.
	 */
	public void clear() throws SQLException
	{
	}

	public void proc() throws SQLException, GessException, Exception
	{
		TSpotOrder = (GsidsTSpotOrder) mGsidsBase;
		// A true result returns at once, so no check, state change or record insert happens for
		// this reply.
		boolean bIsContinue = BeforeOrderThread.getInstance().dealRspOrder(dbConn, mRecvMsg.NodeID, TSpotOrder);
		if (bIsContinue)
		{
			return;
		}
		else
		{
			// Uses the same type, RootID and "0" arguments as the insertRecordMsg call at the end,
			// so the check and the insert refer to the same reply.
			TradeUtil.checkRecordMsg("RSP", "TSpotOrder",
					TSpotOrder.RootID, "0");
			// The comparison ignores case, unlike the query handlers, but the whole string must
			// still match.
			if ("RSP000000".equalsIgnoreCase(new String(TSpotOrder.RspCode)))
			{
				// Both order numbers are passed on, so the success update can use the exchange
				// number and the local number.
				TradeUtil.dealRspSucceed(dbConn, new String(TSpotOrder.orderNo), new String(TSpotOrder.localOrderNo), MsgUtil.ByteToString(TSpotOrder.RspMsg));
			}
			else
			{
				// without a local order number the order details are taken from the entrust flow record
				if(new String(TSpotOrder.localOrderNo).trim().length() <= 0){
					// The row is looked up by RootID, so the reply's RootID must equal the entrust
					// flow serial number.
					EntrFlow entrflow = new EntrFlow();
					entrflow.getEntrFlowBySerialNo(dbConn, TSpotOrder.RootID);
					TSpotOrder.buyOrSell = MsgUtil.StringToChar(entrflow.bs);
					TSpotOrder.instID = entrflow.prod_code.getBytes();
					TSpotOrder.clientID = entrflow.cust_id.getBytes();
					TSpotOrder.applyDate = entrflow.exch_date.getBytes();
					TSpotOrder.price = entrflow.entr_price;
					TSpotOrder.amount = entrflow.entr_amount;
					TSpotOrder.remainAmount = entrflow.remain_amount;
					// Status '2' is set on the rebuilt record and is also passed as the status to
					// dealSpotCancel and dealRspFaild below.
					TSpotOrder.status = '2';
					TSpotOrder.localOrderNo = entrflow.local_order_no.getBytes();
					TSpotOrder.matchType = MsgUtil.StringToChar(entrflow.match_type);
					// The broadcast goes out before the cancel and failure updates, so it has
					// already been sent if either later call throws.
					GsiUtil.addBroadcastMsg(TSpotOrder);
					// The amount released is the remaining amount stored in the entrust flow row,
					// not a value from the reply.
					SpotManager.dealSpotCancel(dbConn, entrflow.local_order_no,
							entrflow.prod_code,
							MsgUtil.StringToChar(entrflow.bs),
							entrflow.remain_amount,
							'2');
					TradeUtil.dealRspFaild(dbConn, entrflow.local_order_no, '2', MsgUtil.ByteToString(TSpotOrder.RspMsg));
				}else{
					// When the reply has a local order number, its own instID, side and
					// remainAmount drive the release instead of the entrust flow row.
					SpotManager.dealSpotCancel(dbConn, new String(TSpotOrder.localOrderNo),
							new String(TSpotOrder.instID),
							TSpotOrder.buyOrSell,
							TSpotOrder.remainAmount,
							'2');
					TradeUtil.dealRspFaild(dbConn, new String(TSpotOrder.localOrderNo), '2', MsgUtil.ByteToString(TSpotOrder.RspMsg));
				}
			}
			// Runs after both success and failure handling, but only when BeforeOrderThread did
			// not end proc() early.
			TradeUtil.insertRecordMsg(dbConn, "RSP", "TSpotOrder",
					TSpotOrder.RootID, "0", TSpotOrder.RspCode, TSpotOrder.RspMsg);
		}
	}
}
