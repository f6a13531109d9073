/*
 * Response message type that adds nothing to MsgBase, so responses get their own distinct type.
 */
package com.elsatro.gess.product.msg;

import com.elsatro.gess.common.msg.MsgBase;

public class RspBase extends MsgBase {

	
}
