package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

import java.math.BigDecimal;

/**
 * One-minute bar for a deferred contract. Posi is a BigDecimal here, while the snapshot quotation
 * holds it as an int.
 */
public class GsidsTMinsDeferQuotation extends GsidsTraderBase {
	public byte[] instID;			// char(8): 合约代码
	public BigDecimal open;			// decimal(17, 3): 开盘价
	public BigDecimal high;			// decimal(17, 3): 最高价
	public BigDecimal low;			// decimal(17, 3): 最低价
	public BigDecimal close;		// decimal(17, 3): 收盘价
	public int volume;				// int: 交易量
	public BigDecimal Posi;			// decimal(17, 3): 持仓量
	public byte[] quoteDate;		// char(8): 行情产生日期
	public byte[] quoteTime;		// char(8): 行情产生时间
	
	/**
	 * Only the char fields are allocated; the prices and Posi stay null.
	 */
	public GsidsTMinsDeferQuotation() {
		instID = new byte[8];
		quoteDate = new byte[8];
		quoteTime = new byte[8];
	}
}
