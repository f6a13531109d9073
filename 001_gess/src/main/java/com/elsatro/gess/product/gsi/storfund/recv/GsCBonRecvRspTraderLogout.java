/*
 * Handles a trader logout response by clearing the Online flag of the node it came from, so a
 * later successful login is treated as a fresh one.
 */
package com.elsatro.gess.product.gsi.storfund.recv;

import com.elsatro.gess.gsi.GsiNodeInfo;
import com.elsatro.gess.product.gsi.GsiUtil;
import com.elsatro.gess.product.gsi.recvbase.GsCBStorFundBase;

import java.sql.SQLException;

public class GsCBonRecvRspTraderLogout extends GsCBStorFundBase {

    public GsCBonRecvRspTraderLogout()
    {
    }

    public void clear() throws SQLException, Exception
    {
    }

    @Override
    public void proc() throws Exception
    {
    	//从程序里登出，也认为是掉线了
        GsiNodeInfo node = GsiUtil.getGsiNodeInfo(mRecvMsg.NodeID);
        node.Online = false;
    }
}
