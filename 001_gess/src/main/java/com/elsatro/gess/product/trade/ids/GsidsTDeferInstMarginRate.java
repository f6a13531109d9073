/*
 * Margin rate for one contract, member and account type, with a rate type flag; the rate is a
 * BigDecimal left null until it is assigned.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

import java.math.BigDecimal;

public class GsidsTDeferInstMarginRate extends GsidsTraderBase {
	/** 合约号 */
	public byte[] instID;// char[8];
	/** 会员代码 */
	public byte[] memberID;// char[6];
	/** 账户类型 */
	public char accountType;
	/** 保证金率 */
	public BigDecimal marginRate;
	/** 保证金费率类型 */
	public char rateType;

	public GsidsTDeferInstMarginRate() {
		super();
		this.instID = new byte[8];
		this.memberID = new byte[6];
		this.accountType = 0;
		this.marginRate = null;
		this.rateType = 0;
	}

}
