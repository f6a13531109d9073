/*
 * Handles an incoming Ack by parsing the received message's raw source text into a new GsidsTAck
 * inside proc; the parsed object is not stored on this handler.
 */
package com.elsatro.gess.product.gsi.storfund.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.recvbase.GsCBStorFundBase;
import com.elsatro.gess.product.gsi.storfund.ids.GsidsTAck;

import java.sql.SQLException;

public class GsCBAck extends GsCBStorFundBase {

    public GsCBAck()
    {
    }

    public void clear()
    {
    }

    @Override
    public void proc() throws SQLException, GessException, Exception
    {
        // 交易程序
        GsidsTAck ids = new GsidsTAck();
        ids.Parse(mRecvMsg.SrcMsg);
    }
}
