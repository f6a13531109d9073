/*
 * Broadcast message naming a single table through table_name, which starts as an empty string.
 */
package com.elsatro.gess.net.broadcast.bcmsg;

import com.elsatro.gess.common.msg.BcMsgBase;

public class BcMsgTBaseTableUpdate extends BcMsgBase {
    public String table_name;

    public BcMsgTBaseTableUpdate() {
        table_name = "";
    }
}
