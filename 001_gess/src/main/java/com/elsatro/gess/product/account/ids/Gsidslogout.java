/*
 * Logout message shaped like the login one: a 6-byte mem_code buffer and a password string
 * starting empty.
 */
package com.elsatro.gess.product.account.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsAccountBase;

/**
 * IDS注销消息类
 * 
 *
 */
public class Gsidslogout extends GsidsAccountBase {
	public byte[] mem_code = new byte[6];
	public String password = "";
}
