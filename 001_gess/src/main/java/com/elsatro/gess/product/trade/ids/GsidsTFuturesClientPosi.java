package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

import java.math.BigDecimal;

/**
 * Record of one client's long and short position in one contract, keyed by contract, client and
 * member. The byte arrays are fixed-width char fields.
 */
public class GsidsTFuturesClientPosi extends GsidsTraderBase {
	public byte[] instID;			// char(8): 合约代码
	public byte[] clientID;			// char(12): 客户ID
	public byte[] memberID;			// char(6): 会员代码
	public int longPosi;			// int: 多头持仓量
	public int shortPosi;			// int: 空头持仓量
	public int lastLong;			// int: 多头昨仓
	public int lastShort;			// int: 空头昨仓
	public int todayLong;			// int: 多头今开累计量
	public int todayShort;			// int: 空头今开累计量
	public int todayOffsetLong;		// int: 多头今平累计量
	public int todayOffsetShort;	// int: 空头今平累计量
	public BigDecimal longTurnOver;			// decimal(17, 3): 多头持仓成交额
	public BigDecimal shortTurnOver;		// decimal(17, 3): 空头持仓成交额
	public int longLimitFrozen;		// int: 多头限制和冻结仓
	public int shortLimitFrozen;	// int: 空头限制和冻结仓
	public int offsetLongFrozen;	// int: 多头平仓冻结量
	public int offsetShortFrozen;	// int: 空头平仓冻结量
	
	/**
	 * Allocates the char fields at their declared widths, which must match the char(n) sizes.
	 * Integer counts start at zero and the BigDecimal amounts start null.
	 */
	public GsidsTFuturesClientPosi() {
		instID = new byte[8];
		clientID = new byte[12];
		memberID = new byte[6];
	}
}
