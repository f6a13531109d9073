/*
 * State record with a 2-byte market code and an 8-byte instrument code, both zero-filled at
 * construction.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTStateMode extends GsidsTraderBase{
	/**
	 * 交易市场
	 * 00(DCE),01(SGE),CQ(CQ CLEAR)
	 */
	public byte[] marketID = new byte[2];
	/**
	 * 品种代码 
	 * 00000000或者空时为市场状态
	 */
	public byte[] instID = new byte[8];
	
	
}
