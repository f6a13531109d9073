/*
 * Member-bind message tying a client to an account: mem_code 6, account_num 12, client_id 20 and
 * client_name 30 bytes, all fixed-size buffers.
 */
package com.elsatro.gess.product.account.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsAccountBase;

/**
 * 会员绑定客户帐号消息类
 * 
 *
 */
public class Gsidsbind_member extends GsidsAccountBase {
	public byte[] mem_code = new byte[6];
	public byte[] account_num = new byte[12];
	public byte[] client_id = new byte[20];
	public byte[] client_name = new byte[30];
}
