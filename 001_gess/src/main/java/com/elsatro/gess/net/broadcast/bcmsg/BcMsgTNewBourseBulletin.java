/*
 * Broadcast message holding a bulletin's seq_no, title and content as Strings, each initialised to
 * an empty string.
 */
package com.elsatro.gess.net.broadcast.bcmsg;

import com.elsatro.gess.common.msg.BcMsgBase;

/*
* 新交易所公告到达通知消息
*/
public class BcMsgTNewBourseBulletin extends BcMsgBase {
    public String seq_no;
    public String title;
    public String content;

    public BcMsgTNewBourseBulletin() {
        seq_no = "";
        title = "";
        content = "";
    }

}
