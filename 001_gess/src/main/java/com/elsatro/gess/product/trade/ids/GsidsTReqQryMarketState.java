/*
 * Market state query request holding only a 2-byte market code.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTReqQryMarketState extends GsidsTraderBase{
	/**
	 * 系统编号:
	 * 00(DCE),01(SGE),CQ(CQ CLEAR)
	 */
	public byte[] marketID = new byte[2];
	
}
