/*
 * Response row with a 6-byte member code, a 12-byte client code, a 2-byte market code and an
 * 8-byte instrument code, followed by a char direction and an int amount.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTRspQryClientPosiOver extends GsidsTraderBase{
	/**
	 * 交易商代码
	 */
	public byte[] memberID = new byte[6];
	/**
	 * 客户代码
	 */
	public byte[] clientID = new byte[12];
	/**
	 * 市场代码
	 */
	public byte[] marketID = new byte[2];
	/**
	 * 品种代码
	 */
	public byte[] instID = new byte[8];
	/**
	 * 买卖方向
	 */
	public char buyOrSell;
	/**
	 * 剩余隔夜合同数量
	 */
	public int amount;
	
}
