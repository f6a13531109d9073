/*
 * Broadcast message holding a cust_id and a cancel_sys_date, both Strings that start empty rather
 * than null.
 */
package com.elsatro.gess.net.broadcast.bcmsg;

import com.elsatro.gess.common.msg.BcMsgBase;

/*
* 客户销户通知消息
*/
public class BcMsgTCustCancelNotify extends BcMsgBase {
    public String cust_id;
    public String cancel_sys_date;

    public BcMsgTCustCancelNotify() {
        cust_id = "";
        cancel_sys_date = "";
    }
}
