/*
 * Response row for the capital-lack query: member, client, market and instrument codes, a char
 * direction and an int lot count. Compared with the request, it adds a 12-byte client code and
 * drops the account type and user ID.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTRspQryCapitalLack extends GsidsTraderBase{
	/**
	 * 交易商代码
	 */
	public byte[] memberID = new byte[6];
	/**
	 * 客户代码
	 */
	public byte[] clientID = new byte[12];
	/**
	 * 市场代码：00为上期所, 01为金交所
	 */
	public byte[] marketID = new byte[2];
	/**
	 * 品种代码
	 */
	public byte[] instID = new byte[8];
	/**
	 * 买单方向 :0兑入 ;1兑出
	 */
	public char buyOrSell;
	/**
	 * 下单手数
	 */
	public int amount;
};
