/*
 * Member-level position in one contract: long and short totals, prior-day and today parts, today's
 * closed quantities, turnover amounts, and quantities frozen or applied for by delivery, limit and
 * closing requests. It has the same counters as the client position record but no client code.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

import java.math.BigDecimal;

public class GsidsTDeferMemberPosi extends GsidsTraderBase {
	/** 会员代码 */
	public byte[] memberID;// char[6];
	/** 合约号 */
	public byte[] instID;// char[8];
	/** 买持仓 */
	public int longPosi;
	/** 卖持仓 */
	public int shortPosi;
	/** 上日买持仓 */
	public int lastLong;
	/** 上日卖持仓 */
	public int lastShort;
	/** 今日买持仓 */
	public int todayLong;
	/** 今日卖持仓 */
	public int todayShort;
	/** 今日买平仓数量 */
	public int todayOffsetLong;
	/** 今日卖平仓数量 */
	public int todayOffsetShort;
	/** 买成交金额 */
	public BigDecimal longTurnOver;
	/** 卖成交金额 */
	public BigDecimal shortTurnOver;
	/** 交收申请买冻结 */
	public int deliveryApplyLongFrozen;
	/** 交收申请卖冻结 */
	public int deliveryApplyShortFrozen;
	/** 交收申请买 */
	public int deliveryApplyLong;
	/** 交收申请卖 */
	public int deliveryApplyShort;
	/** 买限价申请冻结 */
	public int longLimitFrozen;
	/** 卖限价申请冻结 */
	public int shortLimitFrozen;
	/** 买平仓申请冻结 */
	public int offsetLongFrozen;
	/** 卖平仓申请冻结 */
	public int offsetShortFrozen;

	public GsidsTDeferMemberPosi() {
		super();
		this.memberID = new byte[6];
		this.instID = new byte[8];
		// Counts start at 0, which cannot be told apart from a genuinely flat position, and no
		// code here keeps these totals in line with the client records.
		this.longPosi = 0;
		this.shortPosi = 0;
		this.lastLong = 0;
		this.lastShort = 0;
		this.todayLong = 0;
		this.todayShort = 0;
		this.todayOffsetLong = 0;
		this.todayOffsetShort = 0;
		// Turnover amounts start null; set them before adding or comparing.
		this.longTurnOver = null;
		this.shortTurnOver = null;
		this.deliveryApplyLongFrozen = 0;
		this.deliveryApplyShortFrozen = 0;
		this.deliveryApplyLong = 0;
		this.deliveryApplyShort = 0;
		this.longLimitFrozen = 0;
		this.shortLimitFrozen = 0;
		this.offsetLongFrozen = 0;
		this.offsetShortFrozen = 0;
	}

}
