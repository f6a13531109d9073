/*
 * Broadcast message holding a bulletin_id and a title; unlike the bourse bulletin message, it
 * carries no content field.
 */
package com.elsatro.gess.net.broadcast.bcmsg;

import com.elsatro.gess.common.msg.BcMsgBase;

/*
* 新会员公告到达通知消息
*/
public class BcMsgTNewMemberBulletin extends BcMsgBase {
    public String bulletin_id;
    public String title;

    public BcMsgTNewMemberBulletin() {
        bulletin_id = "";
        title = "";
    }

}
