package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

import java.math.BigDecimal;

/**
 * Spot instrument definition, covering lot limits, price limits and trading state; prices are
 * BigDecimal so that tick steps stay exact.
 */
public class GsidsTSpotInst extends GsidsTraderBase{
	/**
	 * 品种代码
	 */
	public byte[] instID = new byte[8];
	/**
	 * 商品名称 the instrument name
	 */
	public byte[] name = new byte[12];
	/**
	 * 交易所代码
	 */
	public byte[] marketID = new byte[2];
	
	/**
	 * varietyType
	 */
	public char varietyType;
	/**
	 * varietyID
	 */
	public byte[] varietyID = new byte[3];
	/**
	 * 最小交易手数Minimum order unit (volume Hand)
	 */
	public int unit;
	/**
	 * 报价步长Quoting Step Price
	 */
	public BigDecimal tick;
	/**
	 * Maximum hand (deferred order volume maximum)
	 */
	public int maxHand;
	/**
	 * Minimum hand (deferred order volume minimum)
	 */
	public int minHand;
	/**
	 * Upper limit (permitted maximum order price buy side)
	 */
	public BigDecimal upperLimit;
	/**
	 * Lower limit (permitted maximum order price sell side)
	 */
	public BigDecimal lowerLimit;
	/**
	 * Open Flag 0:not open 1: open
	 */
	public char openFlag;
	/**
	 * 交易状态 (0:正常交易; 1:限制交易; 2:闭市清仓......）
	 */
	public char tradeState;
	/**
	 * Reference PRICE
	 */
	public BigDecimal refPrice;
	/**
	 * 兑收率
	 */
	public BigDecimal recvRate;
	
}
