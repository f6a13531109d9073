/*
 * Quotation query request with instrument, market and last-time fields held in fixed-size byte
 * arrays of 8, 2 and 8 bytes.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTReqQryMinsQuotation extends GsidsTraderBase{
	public  byte[] instID = new byte[8];
	public  byte[] marketID = new byte[2];
	public  byte[] lastTime = new byte[8];
}
