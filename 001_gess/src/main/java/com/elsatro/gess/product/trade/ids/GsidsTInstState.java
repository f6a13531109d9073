/*
 * Pairs an 8-byte contract code with a one-char trade state, which stays the zero char until set.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTInstState extends GsidsTraderBase{
	public byte[] instID;		// char(8): 合约代码
	public char tradeState;		// char:
	
	public GsidsTInstState() {
		instID = new byte[8];
	}
}
