/*
 * Quotation query request holding an 8-byte instrument code and a 2-byte market code.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTReqQryQuotation extends GsidsTraderBase{
	public  byte[] instID = new byte[8];
	public  byte[] marketID = new byte[2];
}
