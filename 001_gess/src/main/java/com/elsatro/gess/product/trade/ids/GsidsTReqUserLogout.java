/*
 * User logout request carrying only a 10-byte user ID.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTReqUserLogout extends GsidsTraderBase{
	public  byte[] userID = new byte[10];
}
