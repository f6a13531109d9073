/*
 * Unbind message holding only mem_code (6 bytes) and account_num (12 bytes), without the client
 * fields the bind message carries.
 */
package com.elsatro.gess.product.account.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsAccountBase;

/**
 * 会员解除绑定客户帐号消息类
 * 
 *
 */
public class Gsidsunbind_member extends GsidsAccountBase {
	public byte[] mem_code = new byte[6];
	public byte[] account_num = new byte[12];
}
