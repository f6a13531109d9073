/*
 * Spot order cancel request that identifies the order by a 16-byte order number, with 8-byte
 * instrument, 12-byte client, 6-byte member and 10-byte trader codes.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTSpotOrderCancel extends GsidsTraderBase{
	/**
	 * 报单编号
	 */
	public byte[] orderNo = new byte[16];
	/**
	 * 品种代码
	 */
	public byte[] instID = new byte[8];
	
	/**
	 * 客户代码
	 */
	public byte[] clientID = new byte[12];
	/**
	 * 交易商代码
	 */
	public byte[] memberID = new byte[6];
	/**
	 * 交易员代码 当是交易商撤单是填空格
	 */
	public byte[] traderID = new byte[10];
		
}
