/*
 * Trader logout request with trader and member codes as strings that default to empty.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTReqTraderLogout extends GsidsTraderBase{
	public  String traderID = "";
	public  String memberID = "";
}
