/*
 * Answers a handshake from a trading interface node by sending a reply named Ack back to the node
 * the handshake came from. The reply is tagged with a number taken from the in-memory serial
 * sequence.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.product.gsi.GsiUtil;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsString;

import java.sql.SQLException;

/**
 * 交易接口 握手消息处理
 */
public class GsCBHello extends GsCBTraderBase{

    public void clear() {
    }

    public void proc()  throws SQLException, GessException, Exception {
        GsidsString TAck = new GsidsString();
        TAck.ApiName = "Ack";
        // RootID takes the next number from the shared in-memory serial sequence in DbMap.
        TAck.RootID  = DbMap.memSeq_SerialNo.getSerialNo();
        GsiUtil.sendGsiMsg(mRecvMsg.NodeID, TAck);
    }
}
