/*
 * Request message type that adds nothing to MsgBase, so requests get their own distinct type.
 */
package com.elsatro.gess.product.msg;

import com.elsatro.gess.common.msg.MsgBase;

public class ReqBase extends MsgBase {

}
