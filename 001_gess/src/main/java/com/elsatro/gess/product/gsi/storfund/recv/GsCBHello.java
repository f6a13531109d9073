/*
 * Answers a Hello from a node: proc builds a bare storfund message named Ack and sends it back to
 * the NodeID that the Hello came from.
 */
package com.elsatro.gess.product.gsi.storfund.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.GsiUtil;
import com.elsatro.gess.product.gsi.idsbase.GsidsStorFundBase;
import com.elsatro.gess.product.gsi.recvbase.GsCBStorFundBase;

import java.sql.SQLException;

public class GsCBHello extends GsCBStorFundBase {

    public GsCBHello()
    {
    }

    public void clear()
    {
    }

    @Override
    public void proc() throws SQLException, GessException, Exception
    {
        //交易程序
        GsidsStorFundBase ids = new GsidsStorFundBase();
        // Only the API name is set, so no fields of the incoming Hello are copied into the reply.
        ids.ApiName = "Ack";
        GsiUtil.sendGsiMsg(mRecvMsg.NodeID, ids);
    }
}
