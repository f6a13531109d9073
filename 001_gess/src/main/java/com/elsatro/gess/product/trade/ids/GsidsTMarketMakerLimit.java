package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

import java.math.BigDecimal;

/**
 * Limit for a market maker on one contract within one market. limitType chooses how limit is read.
 */
public class GsidsTMarketMakerLimit extends GsidsTraderBase {
	public byte[] memberID;			// char(6): 会员号
	public byte[] instID;			// char(8): 品种代码
	public byte[] marketID;			// char(2): 市场代码
	public char limitType;			// char: 限制类型
	public BigDecimal limit;		// decimal(17, 3): 限制数额
	
	/**
	 * The three char buffers match their declared widths; limit stays null.
	 */
	public GsidsTMarketMakerLimit() {
		memberID = new byte[6];
		instID = new byte[8];
		marketID = new byte[2];
	}
}
