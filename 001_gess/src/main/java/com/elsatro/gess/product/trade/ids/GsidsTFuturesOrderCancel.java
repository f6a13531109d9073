/*
 * Carries an order-cancel request as fixed-width byte fields, each array sized in the constructor
 * to its char(n) width, so orderNo is 16 bytes here.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTFuturesOrderCancel extends GsidsTraderBase {
	public byte[] orderNo;		// char(16): 委托编号
	public byte[] instID;		// char(8): 合约代码
	public byte[] clientID;		// char(12): 客户代码
	public byte[] memberID;		// char(6): 会员代码
	public byte[] traderID;				// char(10): 交易员代码
	
	/**
	 * Every array starts zero-filled, so bytes past a shorter written value stay zero.
	 */
	public GsidsTFuturesOrderCancel() {
		orderNo = new byte[16];
		instID = new byte[8];
		clientID = new byte[12];
		memberID = new byte[6];
		traderID = new byte[10];
	}
}
