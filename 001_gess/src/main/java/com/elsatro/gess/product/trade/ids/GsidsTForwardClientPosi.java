/*
 * Client position in one contract and due date under a member: long and short totals, prior-day
 * and today parts, today's closed quantities, turnover amounts, and quantities frozen by limit and
 * closing requests. Unlike the defer client position, it carries an 8-byte due date and has no
 * delivery-application fields.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

import java.math.BigDecimal;

public class GsidsTForwardClientPosi extends GsidsTraderBase {
	/** 合约号 */
	public byte[] instID;// char[8];
	/** 客户代码 */
	public byte[] clientID;// char[12];
	/** 会员代码 */
	public byte[] memberID;// char[6];
	/** 交割日期 */
	public byte[] dueDate;// char[8];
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
	/** 买限价申请冻结 */
	public int longLimitFrozen;
	/** 卖限价申请冻结 */
	public int shortLimitFrozen;
	/** 买平仓申请冻结 */
	public int offsetLongFrozen;
	/** 卖平仓申请冻结 */
	public int offsetShortFrozen;

	public GsidsTForwardClientPosi() {
		super();
		this.instID = new byte[8];
		this.clientID = new byte[12];
		this.memberID = new byte[6];
		this.dueDate = new byte[8];
		// Counts start at 0, the same value as a real flat position.
		this.longPosi = 0;
		this.shortPosi = 0;
		this.lastLong = 0;
		this.lastShort = 0;
		this.todayLong = 0;
		this.todayShort = 0;
		this.todayOffsetLong = 0;
		this.todayOffsetShort = 0;
		// Turnover amounts start null and must be set before any arithmetic.
		this.longTurnOver = null;
		this.shortTurnOver = null;
		this.longLimitFrozen = 0;
		this.shortLimitFrozen = 0;
		this.offsetLongFrozen = 0;
		this.offsetShortFrozen = 0;
	}

}
