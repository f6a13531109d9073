/*
 * Broadcast message carrying a session_id and session_key with an oper_flag; unlike the node
 * messages, oper_flag here defaults to 0.
 */
package com.elsatro.gess.net.broadcast.bcmsg;

import com.elsatro.gess.common.msg.BcMsgBase;

//密钥更新消息
public class BcMsgTSessionKey extends BcMsgBase {
    public int oper_flag;
    public String session_id;
    public String session_key;

    public BcMsgTSessionKey() {
        oper_flag = 0;
        session_id = "";
        session_key = "";
    }
}
