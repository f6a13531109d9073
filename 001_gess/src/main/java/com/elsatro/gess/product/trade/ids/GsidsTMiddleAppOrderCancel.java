/*
 * Carries a cancel request for an order: a 14-byte order number, then contract, client, member and
 * trader codes, each array sized in the constructor to its char width.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTMiddleAppOrderCancel extends GsidsTraderBase {
	public byte[] orderNo;		// char(14): 委托编号
	public byte[] instID;		// char(8): 合约代码
	public byte[] clientID;		// char(12): 客户ID
	public byte[] memberID;		// char(6): 会员代码
	public byte[] traderID;		// char(10): 交易员代码
	
	public GsidsTMiddleAppOrderCancel() {
		orderNo = new byte[14];
		instID = new byte[8];
		clientID = new byte[12];
		memberID = new byte[6];
		traderID = new byte[10];
	}
}
