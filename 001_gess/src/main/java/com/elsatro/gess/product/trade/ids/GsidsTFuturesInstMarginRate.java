package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

import java.math.BigDecimal;

/**
 * Margin rate for one contract, member and account type. The rate type picks how the rate is
 * applied.
 */
public class GsidsTFuturesInstMarginRate extends GsidsTraderBase {
	public byte[] instID;			// char(8): 合约代码
	public byte[] memberID;			// char(6): 交易商代码
	public char accountType;		// char: 账户类别
	public BigDecimal marginRate;	// decimal(17, 3): 保证金比例
	public char rateType;			// char: 比例类型 -- A实际保证金, B实际保证金(限制开仓)
	
	/**
	 * Only the char fields are allocated; marginRate stays null.
	 */
	public GsidsTFuturesInstMarginRate() {
		instID = new byte[8];
		memberID = new byte[6];
	}
}
