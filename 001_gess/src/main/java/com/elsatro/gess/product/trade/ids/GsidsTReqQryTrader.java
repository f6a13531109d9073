/*
 * Trader query request with a single 10-byte trader ID.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTReqQryTrader extends GsidsTraderBase{
	public  byte[] traderID = new byte[10];
}
