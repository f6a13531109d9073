/*
 * Password change message: account_num (12 bytes) and mem_code (6 bytes) are fixed buffers, while
 * both passwords are strings starting empty.
 */
package com.elsatro.gess.product.account.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsAccountBase;

/**
 * 修改资金帐号密码消息类
 * 
 *
 */
public class Gsidsalter_account_password extends GsidsAccountBase {
	public byte[] account_num = new byte[12];
	public byte[] mem_code = new byte[6];
	public String old_password = "";
	public String new_password = "";
}
