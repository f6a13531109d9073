package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

import java.math.BigDecimal;

/**
 * One futures order. remainAmount starts equal to amount and shrinks as fills arrive. status and
 * matchType use the single-letter codes listed beside them.
 */
public class GsidsTFuturesOrder extends GsidsTraderBase {
	public byte[] orderNo;		// char(14): 委托编号
	public byte[] clientID;		// char(12): 客户代码
	public byte[] instID;		// char(8): 合约代码
	public byte[] memberID;		// char(6): 会员代码
	public char buyOrSell;		// char: 买卖标识
	public byte[] applyDate;	// char(8): 申报日期 -- yyyyMMdd
	public byte[] applyTime;	// char(8): 申报时间 -- HH:mm:ss
	public char offsetFlag;		// char: 开平标志 -- O开仓, H平仓, P平今
	public BigDecimal price;	// decimal(17, 3): 委托价格
	public int amount;			// int: 委托数量
	public int remainAmount;		// int: 未成交量
	public byte[] cancelTime;	// char(8): 撤单时间 -- HH:mm:ss
	public char status;			// char: 委托状态 -- 2部成等待撤, 4未成等待撤, L结束待删
	public byte[] localOrderNo;	// char(14): 本地报单号 -- 原始编号
	public BigDecimal margin;	// decimal(17, 3): 下单所需保证金金额
	public char marginType;		// char: 保证金算法控制类型 -- 1委买保证金, 2委卖保证金, 3买平, 4卖平
	public byte[] traderID;		// char(10): 交易员代码
	public byte[] cancelID;		// char(10): 撤单员代码
	public char matchType;		// char: 成交类型 -- a全部成交, b部分成交, c撤单, e竞价部全撤单, f剩余成交并撤单, g部分成并等待撤单, h全部成并等待撤单
	
	/**
	 * Allocates the ten char fields. orderNo is fourteen bytes here, but the cancel request uses
	 * sixteen, so copying between them must handle the difference in width. price and margin stay
	 * null.
	 */
	public GsidsTFuturesOrder() {
		orderNo = new byte[14];
		clientID = new byte[12];
		instID = new byte[8];
		memberID = new byte[6];
		applyDate = new byte[8];
		applyTime = new byte[8];
		cancelTime = new byte[8];
		localOrderNo = new byte[14];
		traderID = new byte[10];
		cancelID = new byte[10];
	}
}
