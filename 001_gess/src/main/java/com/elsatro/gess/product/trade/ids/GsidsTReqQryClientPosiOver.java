/*
 * Query request keyed by client, market, instrument and user codes, held in 12-, 2-, 8- and
 * 10-byte arrays respectively.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTReqQryClientPosiOver extends GsidsTraderBase{
	/**
	 * 客户代码
	 */
	public byte[] clientID = new byte[12];
	/**
	 * 市场代码: 
	 * 为空代表查询所有
	 */
	public byte[] marketID = new byte[2];;
	/**
	 * 品种代码:
	 * 为空代表查询所有
	 */
	public byte[] instID = new byte[8];;
	/**
	 * 用户ID
	 */
	public byte[] userID = new byte[10];;	
}
