/*
 * Broadcast message for one acct_no holding risk_idx, call_margin, exch_date and a notify title
 * and content. All six fields are Strings, so risk_idx and call_margin need parsing before any
 * arithmetic.
 */
package com.elsatro.gess.net.broadcast.bcmsg;

import com.elsatro.gess.common.msg.BcMsgBase;

/*
* 市值风险消息
*/
public class BcMsgTRiskNotity extends BcMsgBase {
    public String acct_no;
    public String risk_idx;
    public String call_margin;
    public String exch_date;
    public String notify_title;
    public String notify_content;

    public BcMsgTRiskNotity() {
        acct_no = "";
        risk_idx = "";
        call_margin = "";
        exch_date = "";
        notify_title = "";
        notify_content = "";
    }
}
