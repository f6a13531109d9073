/*
 * Contract definition: code, name, market, variety type and code, trading unit, price tick, order
 * size bounds, buy and sell price limits, open flag, trading state and reference price. The four
 * BigDecimal fields start null, counts start at 0 and flags start at character zero.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

import java.math.BigDecimal;

public class GsidsTDeferInst extends GsidsTraderBase {
	/** 合约号 */
	public byte[] instID;// char[8];
	/** 合约名称 */
	public byte[] name;// char[12];
	/**
	 * Two-byte market code, allocated between the name and the variety fields.
	 */
	public byte[] marketID;// char[2];
	/** 品种类型 */
	public char varietyType;
	/** 品种ID */
	public byte[] varietyID;// char[3];
	/** 交易单位 */
	public int unit;
	/** 价位最小变动量 */
	public BigDecimal tick;
	/** 最大下单手数 */
	public int maxHand;
	/** 最小下单手数 */
	public int minHand;
	/** 买入价上限 */
	public BigDecimal upperLimit;
	/** 卖出价下限 */
	public BigDecimal lowerLimit;
	/** 合约开放状态 */
	public char openFlag;
	/** 交易状态 */
	public char tradeState;
	/** 参考价 */
	public BigDecimal refPrice;

	public GsidsTDeferInst() {
		super();
		this.instID = new byte[8];
		this.name = new byte[12];
		this.marketID = new byte[2];
		this.varietyType = 0;
		this.varietyID = new byte[3];
		this.unit = 0;
		this.tick = null;
		this.maxHand = 0;
		this.minHand = 0;
		this.upperLimit = null;
		this.lowerLimit = null;
		this.openFlag = 0;
		this.tradeState = 0;
		this.refPrice = null;
	}

}
