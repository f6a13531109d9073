/*
 * Pairs a 2-byte market code with a one-char market state, which stays the zero char until set.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTMarketState extends GsidsTraderBase{
	public byte[] marketID;	// char(2): 市场代码
	public char marketState;// char: 市场状态
	
	public GsidsTMarketState() {
		marketID = new byte[2];
	}
}
