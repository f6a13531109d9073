/*
 * Broadcast message holding old_exch_date and new_exch_date, both empty strings until set.
 */
package com.elsatro.gess.net.broadcast.bcmsg;

import com.elsatro.gess.common.msg.BcMsgBase;

public class BcMsgSysInit extends BcMsgBase {
    public String old_exch_date;
    public String new_exch_date;

    public BcMsgSysInit() {
        old_exch_date = "";
        new_exch_date = "";
    }
}
