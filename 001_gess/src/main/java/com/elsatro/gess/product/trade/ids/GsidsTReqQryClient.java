/*
 * Client query request with a 6-byte member code and a 12-byte client code, both public byte
 * arrays that start zero-filled.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTReqQryClient extends GsidsTraderBase{
	/**
	 * 交易商代码
	 */
	public byte[] memberID = new byte[6];
	/**
	 * 投资者代码
	 * 为空代表查询所有
	 */
	public byte[] clientID = new byte[12];
	
	
}
