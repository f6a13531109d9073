/*
 * Market snapshot for one forward contract, with the same layout as the defer quotation: prior and
 * current-day prices, five bid and five ask levels, volume, averages, price limits, total
 * position, change and change rate, turnover, quote date and time, and a sequence number. Every
 * price field is a BigDecimal starting null and every quantity an int starting at 0, so readers
 * must check prices for null before use.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

import java.math.BigDecimal;

public class GsidsTForwardQuotation extends GsidsTraderBase {
	/** 合约号 */
	public byte[] instID;// char[8];
	/** 合约名称 */
	public byte[] name;// char[12];
	/** 上次结算价 */
	public BigDecimal lastSettle;
	/** 上次收盘价 */
	public BigDecimal lastClose;
	/** 当日开盘价 */
	public BigDecimal open;
	/** 当日最高价 */
	public BigDecimal high;
	/** 当日最低价 */
	public BigDecimal low;
	/** 最新成交价 */
	public BigDecimal last;
	/** 当日收盘价 */
	public BigDecimal close;
	/** 当日结算价 */
	public BigDecimal settle;
	/** 申买价1 */
	public BigDecimal bid1;
	/** 申买量1 */
	public int bidLot1;
	/** 申买价2 */
	public BigDecimal bid2;
	/** 申买量2 */
	public int bidLot2;
	/** 申买价3 */
	public BigDecimal bid3;
	/** 申买量3 */
	public int bidLot3;
	/** 申买价4 */
	public BigDecimal bid4;
	/** 申买量4 */
	public int bidLot4;
	/** 申买价5 */
	public BigDecimal bid5;
	/** 申买量5 */
	public int bidLot5;
	/** 申卖价1 */
	public BigDecimal ask1;
	/** 申卖量1 */
	public int askLot1;
	/** 申卖价2 */
	public BigDecimal ask2;
	/** 申卖量2 */
	public int askLot2;
	/** 申卖价3 */
	public BigDecimal ask3;
	/** 申卖量3 */
	public int askLot3;
	/** 申卖价4 */
	public BigDecimal ask4;
	/** 申卖量4 */
	public int askLot4;
	/** 申卖价5 */
	public BigDecimal ask5;
	/** 申卖量5 */
	public int askLot5;
	/** 成交总量 */
	public int volume;
	/** 加权平均价 */
	public BigDecimal weight;
	/** 最高限价 */
	public BigDecimal highLimit;
	/** 最低限价 */
	public BigDecimal lowLimit;
	/** 持仓总量 */
	public int Posi;
	/** 涨跌 */
	public BigDecimal upDown;
	/** 涨跌幅 */
	public BigDecimal upDownRate;
	/** 成交金额 */
	public BigDecimal turnOver;
	/** 均价 */
	public BigDecimal average;
	/** 行情日期 */
	public byte[] quoteDate;// char[8];
	/** 行情时间 */
	public byte[] quoteTime;// char[8];
	/** 行情序号 */
	public int sequenceNo;

	public GsidsTForwardQuotation() {
		super();
		this.instID = new byte[8];
		this.name = new byte[12];
		this.lastSettle = null;
		this.lastClose = null;
		this.open = null;
		this.high = null;
		this.low = null;
		this.last = null;
		this.close = null;
		this.settle = null;
		// Bid levels 1 to 5 follow in order, each a null price paired with quantity 0 until
		// filled.
		this.bid1 = null;
		this.bidLot1 = 0;
		this.bid2 = null;
		this.bidLot2 = 0;
		this.bid3 = null;
		this.bidLot3 = 0;
		this.bid4 = null;
		this.bidLot4 = 0;
		this.bid5 = null;
		this.bidLot5 = 0;
		// Ask levels mirror the bids, level 1 first, each starting with a null price and quantity
		// 0.
		this.ask1 = null;
		this.askLot1 = 0;
		this.ask2 = null;
		this.askLot2 = 0;
		this.ask3 = null;
		this.askLot3 = 0;
		this.ask4 = null;
		this.askLot4 = 0;
		this.ask5 = null;
		this.askLot5 = 0;
		this.volume = 0;
		this.weight = null;
		this.highLimit = null;
		this.lowLimit = null;
		this.Posi = 0;
		// Change, change rate, turnover and average are independent stored values; nothing here
		// derives them from the other prices or keeps them consistent.
		this.upDown = null;
		this.upDownRate = null;
		this.turnOver = null;
		this.average = null;
		this.quoteDate = new byte[8];
		this.quoteTime = new byte[8];
		this.sequenceNo = 0;
	}

}
