package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

import java.math.BigDecimal;

/**
 * Member-level position in one contract. It has the same counters as the client position record
 * but no client field.
 */
public class GsidsTFuturesMemberPosi extends GsidsTraderBase {
	public byte[] memberID;			// char(6): 会员代码
	public byte[] instID;			// char(8): 合约代码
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
	 * Only memberID and instID need buffers; the counts start at zero and the amounts start null.
	 */
	public GsidsTFuturesMemberPosi() {
		memberID = new byte[6];
		instID = new byte[8];
	}
}
