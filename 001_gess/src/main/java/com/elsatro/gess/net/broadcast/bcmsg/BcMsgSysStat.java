/*
 * Broadcast message holding sys_date, exch_date and two status strings; the constructor sets every
 * field to an empty string rather than null.
 */
package com.elsatro.gess.net.broadcast.bcmsg;

import com.elsatro.gess.common.msg.BcMsgBase;

public class BcMsgSysStat extends BcMsgBase {
    public String sys_date;
    public String exch_date;
    public String m_sys_stat;
    public String b_sys_stat;

    public BcMsgSysStat() {
        sys_date = "";
        exch_date = "";
        m_sys_stat = "";
        b_sys_stat = "";
    }
}
