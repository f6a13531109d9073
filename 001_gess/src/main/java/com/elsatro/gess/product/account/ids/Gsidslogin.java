/*
 * Login message with a 6-byte mem_code buffer and a password string starting empty.
 */
package com.elsatro.gess.product.account.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsAccountBase;

/**
 * IDS登陆消息
 * 
 *
 */
public class Gsidslogin extends GsidsAccountBase {
	public byte[] mem_code = new byte[6];
	public String password = "";
}
