/*
 * Adds a response code and message, both starting as empty strings.
 */
package com.elsatro.gess.product.gsi.idsbase;

import com.elsatro.gess.common.msg.GsidsBase;

public class GsidsStorFundBase extends GsidsBase {
	/** 返回码 */
	public String RspCode = "";

	/** 返回信息 */
	public String RspMsg = "";

}
