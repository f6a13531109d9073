/*
 * Handles notice that the connection to a trading interface node was lost. It parses the notice
 * text into ErrMsg, then looks up that node's info by the sender's node id and marks it offline.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.gsi.GsiNodeInfo;
import com.elsatro.gess.product.gsi.GsiUtil;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsString;

import java.sql.SQLException;

/**
 * 交易接口连接断开通知处理 
 */
public class GsCBonChannelLost extends GsCBTraderBase{
	/**
	 * Created once per handler object and parsed into again on each proc call.
	 */
	GsidsString ErrMsg = new GsidsString();

    public void clear() {

    }

    public void proc()  throws SQLException, GessException, Exception {
        ErrMsg.Parse(mRecvMsg.SrcMsg);
        GsiNodeInfo node = GsiUtil.getGsiNodeInfo(mRecvMsg.NodeID);
        node.Online = false;
    }
}
