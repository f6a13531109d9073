/*
 * Response row with the same six fields and widths as GsidsTRspQryClientPosiOver, declared with
 * the market code before the client code.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTRspQryMemberPosiOver extends GsidsTraderBase {
	/**
	 * 交易商代码
	 */
	public byte[] memberID = new byte[6];
	/**
	 * 市场代码
	 */
	public byte[] marketID = new byte[2];
	/**
	 * 客户代码
	 */
	public byte[] clientID = new byte[12];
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
