/*
 * Client position query request with a 12-byte client code, a 6-byte member code, a 2-byte market
 * code and an 8-byte instrument code, each zero-filled until a caller copies data in.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTReqQryClientPosi extends GsidsTraderBase{
	/**
	 * 投资者代码:
	 * 为空代表查询所有
	 */
	public byte[] clientID = new byte[12];
	/**
	 * 交易商代码
	 * 为空代表查询所有
	 */
	public byte[] memberID = new byte[6];
	/**
	 * 市场代码
	 * 为空代表查询所有
	 */
	public byte[] marketID = new byte[2];
	
	/**
	 * 品种代码:
	 * 为空代表查询所有
	 */
	public byte[] instID = new byte[8];
	
}
