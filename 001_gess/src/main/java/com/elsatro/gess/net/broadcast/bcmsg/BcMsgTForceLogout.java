/*
 * Broadcast message carrying only a hint_msg text, which is empty until the sender fills it.
 */
package com.elsatro.gess.net.broadcast.bcmsg;

import com.elsatro.gess.common.msg.BcMsgBase;

//强制退出消息
public class BcMsgTForceLogout extends BcMsgBase {
    public String hint_msg;

    public BcMsgTForceLogout() {
        hint_msg = "";
    }
}
