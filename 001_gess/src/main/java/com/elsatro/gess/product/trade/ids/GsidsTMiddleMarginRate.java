/*
 * Pairs an 8-byte contract code with its margin rate; marginRate stays null until a value is
 * assigned.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

import java.math.BigDecimal;

public class GsidsTMiddleMarginRate extends GsidsTraderBase {
	public byte[] instID;			// char(8): 合约代码
	public BigDecimal marginRate;	// decimal(17, 3): 保证金比例
	
	public GsidsTMiddleMarginRate() {
		instID = new byte[8];
	}
}
