/*
 * Broadcast message naming a record by rec_oid and rec_key on a host_id and node_id, with an
 * oper_flag that defaults to 1.
 */
package com.elsatro.gess.net.broadcast.bcmsg;

import com.elsatro.gess.common.msg.BcMsgBase;

public class BcMsgNodeMibTblChg extends BcMsgBase {
    public int oper_flag;
    public String rec_oid;
    public String rec_key;
    public String host_id;
    public String node_id;

    /**
     * Strings start empty, so none is null before being filled.
     */
    public BcMsgNodeMibTblChg() {
        oper_flag = 1;
        rec_oid = "";
        rec_key = "";
        host_id = "";
        node_id = "";
    }
}
