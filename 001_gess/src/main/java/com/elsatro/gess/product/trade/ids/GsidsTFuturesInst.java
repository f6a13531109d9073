package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

import java.math.BigDecimal;

/**
 * Contract definition for one futures instrument, with its trading unit, tick, hand limits, price
 * limits and state flags.
 */
public class GsidsTFuturesInst extends GsidsTraderBase {
	public byte[] instID;		// char(8): 合约代码
	public byte[] name;			// char(12): 名称
	public byte[] marketID;		// char(2): 市场代码
	public char varietyType;	// char: 品种类型
	public byte[] varietyID;	// char(3): 品种代码
	public int unit;			// int: 单位
	public BigDecimal tick;		// decimal(17, 3): 最小跳点
	public int maxHand;			// int: 每次最大交易手数
	public int minHand;			// int: 每次最小交易手数
	public BigDecimal upperLimit;	// decimal(17, 3): 涨停价格
	public BigDecimal lowerLimit;	// decimal(17, 3): 跌停价格
	public char openFlag;		// char: 开发标识 -- B买开, S卖开, F平今, H平昨
	public char tradeState;		// char: 交易状态 -- I开市集合竞价
	public BigDecimal refPrice;	// decimal(17, 3): 参考价格
	
	/**
	 * Sizes the four char arrays to their declared widths. The BigDecimal fields stay null until
	 * they are filled.
	 */
	public GsidsTFuturesInst() {
		instID = new byte[8];
		name = new byte[12];
		marketID = new byte[2];
		varietyID = new byte[3];
	}
}
