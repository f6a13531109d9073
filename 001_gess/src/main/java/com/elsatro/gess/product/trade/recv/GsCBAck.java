/*
 * Handles an acknowledgement from the trading interface by parsing the raw source text of the
 * received message into a new GsidsTAck.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTAck;

import java.sql.SQLException;

public class GsCBAck extends GsCBTraderBase{

    public void clear() {
    }

    public void proc()  throws SQLException, GessException, Exception {
    	GsidsTAck TAck = new GsidsTAck();
    	TAck.Parse(mRecvMsg.SrcMsg);
    }
}
