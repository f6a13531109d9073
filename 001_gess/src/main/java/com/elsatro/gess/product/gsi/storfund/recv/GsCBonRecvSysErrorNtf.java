/*
 * On a system error notice from a node, proc finds that node's info by NodeID and marks it
 * offline, the same state change as a lost channel or a logout.
 */
package com.elsatro.gess.product.gsi.storfund.recv;

import com.elsatro.gess.gsi.GsiNodeInfo;
import com.elsatro.gess.product.gsi.GsiUtil;
import com.elsatro.gess.product.gsi.recvbase.GsCBStorFundBase;

public class GsCBonRecvSysErrorNtf extends GsCBStorFundBase {

	
    public GsCBonRecvSysErrorNtf()
    {
    }

    public void clear() throws Exception
    {
    }

    @Override
    public void proc() throws Exception
    {
    	//收到系统错误通知，认为是掉线了
        GsiNodeInfo node = GsiUtil.getGsiNodeInfo(mRecvMsg.NodeID);
        node.Online = false;
    }
}
