/*
 * Broadcast message carrying an oper_flag, which defaults to 1, and a result list that starts
 * empty rather than null.
 */
package com.elsatro.gess.net.broadcast.bcmsg;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.common.msg.BcMsgBase;

public class BcMsgNodeLinkStateChg extends BcMsgBase {
    public int oper_flag;
    public ArrayListMsg result;

    public BcMsgNodeLinkStateChg() {
        oper_flag = 1;
        result = new ArrayListMsg();
    }
}
