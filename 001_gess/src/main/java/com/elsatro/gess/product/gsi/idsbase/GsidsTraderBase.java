/*
 * Adds fixed-size byte buffers for a response code (20 bytes) and message (40 bytes).
 */
package com.elsatro.gess.product.gsi.idsbase;

import com.elsatro.gess.common.msg.GsidsBase;

public class GsidsTraderBase extends GsidsBase {
	/** 返回码 */
	public byte[] RspCode = new byte[20];

	/** 返回信息 */
	public byte[] RspMsg = new byte[40];

}
