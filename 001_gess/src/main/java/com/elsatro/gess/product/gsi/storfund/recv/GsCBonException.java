/*
 * Treats an exception on a node's link the same way as a lost channel: it looks up the node's info
 * by NodeID and clears its Online flag.
 */
package com.elsatro.gess.product.gsi.storfund.recv;

import com.elsatro.gess.gsi.GsiNodeInfo;
import com.elsatro.gess.product.gsi.GsiUtil;
import com.elsatro.gess.product.gsi.recvbase.GsCBStorFundBase;

public class GsCBonException extends GsCBStorFundBase {

    public GsCBonException()
    {
    }

    public void clear() throws Exception
    {
    }

    @Override
    public void proc() throws Exception
    {
        GsiNodeInfo node = GsiUtil.getGsiNodeInfo(mRecvMsg.NodeID);
        node.Online = false;
    }
}
