/*
 * Handles the trading interface's reply to a defer delivery application order. BeforeOrderThread
 * sees the reply first and may end processing there. Otherwise the reply goes through
 * TradeUtil.checkRecordMsg. On success the order is passed to dealRspSucceed. On failure the
 * application is cancelled through DeferManager with status 2 and then marked failed. Each reply
 * that reaches the end is written to the message record as an RSP of this type.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.product.common.EntrFlow;
import com.elsatro.gess.product.gsi.GsiUtil;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.common.BeforeOrderThread;
import com.elsatro.gess.product.trade.common.DeferManager;
import com.elsatro.gess.product.trade.common.TradeUtil;
import com.elsatro.gess.product.trade.ids.GsidsTDeferDeliveryAppOrder;

import java.sql.CallableStatement;
import java.sql.SQLException;

/*
 * 递延交割申请返回消息	RSP_TDeferDeliveryAppOrder	
 */
public class GsCBonRecvRspDeferDeliveryAppOrder extends GsCBTraderBase{
	CallableStatement cs         = null;
	GsidsTDeferDeliveryAppOrder TDeferDeliveryAppOrder = null;
	
    public void clear() throws SQLException{
        if (cs!=null)cs.close();
    }

    public void proc() throws SQLException, GessException, Exception{
    	TDeferDeliveryAppOrder = (GsidsTDeferDeliveryAppOrder)mGsidsBase;
    	
    	//先查看是不是需要等待异步结果的交易类型
    	boolean bIsContinue = BeforeOrderThread.getInstance().dealRspOrder(dbConn, mRecvMsg.NodeID, TDeferDeliveryAppOrder);
		// A true result returns at once, so neither the success or failure handling nor
		// insertRecordMsg runs for this reply.
		if(bIsContinue) return;
		
    	TradeUtil.checkRecordMsg("RSP", "TDeferDeliveryAppOrder",TDeferDeliveryAppOrder.RootID, "0");
    		
        // Success means RspCode equals RSP000000 ignoring case; the whole byte array is compared,
        // so trailing padding makes it a failure.
        if("RSP000000".equalsIgnoreCase(new String(TDeferDeliveryAppOrder.RspCode))){
            TradeUtil.dealRspSucceed(dbConn, new String(TDeferDeliveryAppOrder.orderNo), new String(TDeferDeliveryAppOrder.localOrderID),  MsgUtil.ByteToString(TDeferDeliveryAppOrder.RspMsg));
        }else{
            
        	// A blank local order id after trimming means the reply lacks order details. They are
        	// then loaded from the entrust flow row found by the RootID serial number before the
        	// message is broadcast.
        	if(new String(TDeferDeliveryAppOrder.localOrderID).trim().length() <= 0){
        		EntrFlow entrflow = new EntrFlow();
				entrflow.getEntrFlowBySerialNo(dbConn, TDeferDeliveryAppOrder.RootID);
				TDeferDeliveryAppOrder.buyOrSell = MsgUtil.StringToChar(entrflow.bs);
				TDeferDeliveryAppOrder.instID    = entrflow.prod_code.getBytes();
				TDeferDeliveryAppOrder.clientID  = entrflow.cust_id.getBytes();
				TDeferDeliveryAppOrder.applyDate = entrflow.exch_date.getBytes();
				TDeferDeliveryAppOrder.amount    = entrflow.entr_amount;
				TDeferDeliveryAppOrder.remainAmount = entrflow.remain_amount;
				// Status 2 is written into the message before broadcasting; the same code is
				// passed to the cancel and failure calls below.
				TDeferDeliveryAppOrder.status	 = '2';

				// Set before broadcasting, so the message sent out carries the local order number
				// from the entrust flow.
				TDeferDeliveryAppOrder.localOrderID = entrflow.local_order_no.getBytes();
				GsiUtil.addBroadcastMsg(TDeferDeliveryAppOrder);
				DeferManager.dealDeferDeliveryCancel(dbConn,entrflow.local_order_no,entrflow.prod_code,entrflow.remain_amount,'2');
				TradeUtil.dealRspFaild(dbConn, new String(TDeferDeliveryAppOrder.localOrderID), '2', MsgUtil.ByteToString(TDeferDeliveryAppOrder.RspMsg));
        	}else{
        		// With a local id present, the reply's own product code and remaining amount drive
        		// the cancel instead of the entrust flow.
        		DeferManager.dealDeferDeliveryCancel(dbConn, new String(TDeferDeliveryAppOrder.localOrderID),new String(TDeferDeliveryAppOrder.instID),TDeferDeliveryAppOrder.remainAmount,'2');
        		TradeUtil.dealRspFaild(dbConn, new String(TDeferDeliveryAppOrder.localOrderID), '2', MsgUtil.ByteToString(TDeferDeliveryAppOrder.RspMsg));
        	}
        }
        TradeUtil.insertRecordMsg(dbConn, "RSP", "TDeferDeliveryAppOrder", TDeferDeliveryAppOrder.RootID, "0", TDeferDeliveryAppOrder.RspCode, TDeferDeliveryAppOrder.RspMsg);
	}
}
