/*
 * Logout message with one RspMsg string field, initialised empty rather than null.
 */
package com.elsatro.gess.product.account.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsAccountBase;

/**
 * 注销消息定义类
 * 
 *
 */
public class GsidsTLogout extends GsidsAccountBase {
	public String RspMsg = "";
}
