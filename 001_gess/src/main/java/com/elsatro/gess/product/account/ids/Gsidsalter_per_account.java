/*
 * Request to alter a personal account. It holds holder, certificate, contact and agent details as
 * fixed-length byte buffers plus single-char codes, and names the target by account_num and
 * mem_code. Buffer sizes are set at construction, for example holder_name 50 bytes and address 80.
 */
package com.elsatro.gess.product.account.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsAccountBase;

/**
 * 修改个人资金账户信息请求类
 * 
 *
 */

public class Gsidsalter_per_account extends GsidsAccountBase {
	public byte[] holder_name = new byte[50];
	public byte[] area_code = new byte[6]; //国别或行政区划代码
	public char cert_name; //证件类型，一位字母，表示证件类型
	public byte[] cert_code = new byte[20]; //证件代码
	public byte[] address = new byte[80];
	public byte[] telephone = new byte[30];
	public byte[] postcode = new byte[6];
	public char default_bind = '1'; //是否缺省绑定
	/**
	 * agent_flag and cert_name_proxy have no initialiser, so they hold char zero until assigned.
	 */
	public char agent_flag; //代理标志
	public char cert_name_proxy; //代理人证件类型
	public byte[] cert_code_proxy = new byte[20]; //代理证件代码
	public byte[] agent_name = new byte[30];
	public byte[] account_num = new byte[12];
	public byte[] mem_code = new byte[6];	
}
