/*
 * Instrument state query request with an 8-byte instrument code and a 2-byte market code.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTReqQryInstState extends GsidsTraderBase{
	/**
	 * 品种代码
	 */
	public byte[] instID = new byte[8];
	/**
	 * 交易所代码
	 */
	public byte[] marketID = new byte[2];;
	
}
