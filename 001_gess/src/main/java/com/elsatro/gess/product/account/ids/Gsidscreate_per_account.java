/*
 * Personal account opening message with the same holder, certificate, contact and agent buffers as
 * the alter request but no account_num. It adds a buf string and a buf_len counter, starting empty
 * and zero.
 */
package com.elsatro.gess.product.account.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsAccountBase;

/**
 * 个人资金账户开户消息类
 * 
 *
 */
public class Gsidscreate_per_account extends GsidsAccountBase {
	public byte[] holder_name = new byte[50];
	public byte[] area_code = new byte[6];
	public char cert_name;
	public byte[] cert_code = new byte[20];
	public byte[] address = new byte[80];
	public byte[] telephone = new byte[30];
	public byte[] postcode = new byte[6];
	/**
	 * default_bind is the only char preset, to '1'; cert_name, agent_flag and cert_name_proxy
	 * start as char zero.
	 */
	public char default_bind = '1';
	public char agent_flag;
	public char cert_name_proxy;
	public byte[] cert_code_proxy = new byte[20];
	public byte[] agent_name = new byte[30];
	public byte[] mem_code = new byte[6];
	public String buf = "";
	public int buf_len = 0;
}
