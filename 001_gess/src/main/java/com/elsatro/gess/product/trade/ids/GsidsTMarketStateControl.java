/*
 * Holds a market state with the 8-byte start time it takes effect and the 2-byte market code it
 * applies to.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTMarketStateControl extends GsidsTraderBase{
	public char state;			// char:
	public byte[] startTime;	// char(8): 期货生效日期
	public byte[] marketID;		// char(2): 市场代码
	
	public GsidsTMarketStateControl() {
		startTime = new byte[8];
		marketID = new byte[2];
	}
}
