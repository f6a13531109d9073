/*
 * Fee rate from an effective date for one contract and paying direction; the rate is a BigDecimal
 * that stays null until it is set.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

import java.math.BigDecimal;

public class GsidsTDeferFeeRate extends GsidsTraderBase {
	/** 费用生效日期 */
	public byte[] effectDate;// char[8];
	/** 合约代码 */
	public byte[] instID;// char[8];
	/** 平仓方向 */
	public char payDirection;
	/** 手续费率 */
	public BigDecimal feeRate;

	public GsidsTDeferFeeRate() {
		super();
		this.effectDate = new byte[8];
		this.instID = new byte[8];
		this.payDirection = 0;
		this.feeRate = null;
	}

}
