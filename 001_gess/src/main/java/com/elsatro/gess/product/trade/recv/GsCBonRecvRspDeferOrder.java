/*
 * Handles the trading interface's reply to a defer order. BeforeOrderThread sees the reply first
 * and may end processing there. Otherwise the reply goes through TradeUtil.checkRecordMsg. On
 * success the order is passed to dealRspSucceed. On failure the order is cancelled through
 * DeferManager with status 2 and then marked failed. Each reply that reaches the end is written to
 * the message record as an RSP of this type.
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
import com.elsatro.gess.product.trade.ids.GsidsTDeferOrder;

import java.sql.CallableStatement;
import java.sql.SQLException;

/*
 * 委托返回消息
 */
public class GsCBonRecvRspDeferOrder extends GsCBTraderBase{
	CallableStatement cs  = null;
	GsidsTDeferOrder TDeferOrder = null;
	
    public void clear() throws SQLException{
        if (cs!=null)cs.close();
    }

    public void proc() throws SQLException, GessException, Exception{
    	TDeferOrder = (GsidsTDeferOrder)mGsidsBase;
    	
    	//先查看是不是需要等待异步结果的交易类型
    	boolean bIsContinue = BeforeOrderThread.getInstance().dealRspOrder(dbConn, mRecvMsg.NodeID, TDeferOrder);
		// A true result returns at once, so no success or failure handling and no insertRecordMsg
		// happen for this reply.
		if(bIsContinue) return;
		
    	TradeUtil.checkRecordMsg("RSP", "TDeferOrder",TDeferOrder.RootID, "0");

        // Success means RspCode equals RSP000000 ignoring case over the whole byte array.
        if("RSP000000".equalsIgnoreCase(new String(TDeferOrder.RspCode))){
            TradeUtil.dealRspSucceed(dbConn, new String(TDeferOrder.orderNo), new String(TDeferOrder.localOrderNo),  MsgUtil.ByteToString(TDeferOrder.RspMsg));
        }else{//下委托单返回错误时返回委托现状
            
        	// When the reply has no local order number, the order fields are refilled from the
        	// entrust flow row keyed by RootID, so the broadcast message shows the full order.
        	if(new String(TDeferOrder.localOrderNo).trim().length() <= 0){//本地委托号为空时从委托流水取回委托信息
        		EntrFlow entrflow = new EntrFlow();
				entrflow.getEntrFlowBySerialNo(dbConn, TDeferOrder.RootID);
				TDeferOrder.offSetFlag  = MsgUtil.StringToChar(entrflow.offset_flag);
				TDeferOrder.buyOrSell   = MsgUtil.StringToChar(entrflow.bs);
				TDeferOrder.matchType   = MsgUtil.StringToChar(entrflow.match_type);
				TDeferOrder.instID      = entrflow.prod_code.getBytes();
				TDeferOrder.clientID    = entrflow.cust_id.getBytes();
				TDeferOrder.applyDate   = entrflow.exch_date.getBytes();
				TDeferOrder.price       = entrflow.entr_price;
				TDeferOrder.amount      = entrflow.entr_amount;
				TDeferOrder.remainAmount= entrflow.remain_amount;
				// Status 2 is written into the message before broadcasting; the same code is
				// passed to dealDeferCancel and dealRspFaild.
				TDeferOrder.status		= '2';

				TDeferOrder.localOrderNo= entrflow.local_order_no.getBytes();
				GsiUtil.addBroadcastMsg(TDeferOrder);
				
				// offSetFlag was just filled from the entrust flow, so the cancel uses the flow's
				// offset flag and remaining amount.
				DeferManager.dealDeferCancel(dbConn,entrflow.local_order_no,TDeferOrder.offSetFlag,
											 entrflow.remain_amount,'2');
				
				TradeUtil.dealRspFaild(dbConn, new String(TDeferOrder.localOrderNo), '2', MsgUtil.ByteToString(TDeferOrder.RspMsg));
        	}else{
        		// With a local order number present, the offset flag and remaining amount come
        		// straight from the reply.
        		DeferManager.dealDeferCancel(dbConn, new String(TDeferOrder.localOrderNo),TDeferOrder.offSetFlag,TDeferOrder.remainAmount, '2');
        		TradeUtil.dealRspFaild(dbConn, new String(TDeferOrder.localOrderNo), '2', MsgUtil.ByteToString(TDeferOrder.RspMsg));
        	}
        }
        
        TradeUtil.insertRecordMsg(dbConn, "RSP", "TDeferOrder", TDeferOrder.RootID, "0", TDeferOrder.RspCode, TDeferOrder.RspMsg);
	}
}
