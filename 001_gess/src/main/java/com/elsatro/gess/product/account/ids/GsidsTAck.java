/*
 * Reply message with one string field, Return, initialised empty rather than null.
 */
package com.elsatro.gess.product.account.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsAccountBase;

/**
 * 配合交易返回消息类
 * 
 *
 */

public class GsidsTAck extends GsidsAccountBase {
	public String Return = "";
}
