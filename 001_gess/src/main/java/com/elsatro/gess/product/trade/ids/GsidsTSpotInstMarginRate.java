package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

import java.math.BigDecimal;

/**
 * Margin rate for an instrument; an empty memberID marks the rate that applies to every member.
 */
public class GsidsTSpotInstMarginRate extends GsidsTraderBase{
	/**
	 * 品种代码
	 */
	public byte[] instID = new byte[8];
	/**
	 * 交易商代码(为空事通用)
	 */
	public byte[] memberID = new byte[6];
	/**
	 * 账号类别Accouns Type 0:Margin 对应资金账户   1:Non-margin 对应清算账户
	 */
	public char accountType;
	/**
	 * 保证金比例Margin rate
	 */
	public BigDecimal marginRate;
	/**
	0:按实收重量Accounting 1:按单位重量Accounting weight
	 */
	public char rateType;
}
