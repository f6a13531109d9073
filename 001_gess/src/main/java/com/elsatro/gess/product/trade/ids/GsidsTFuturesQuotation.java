package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

import java.math.BigDecimal;

/**
 * Futures market snapshot with five levels of bids and asks. Each price field is paired with an
 * int lot count at the same depth. sequenceNo orders successive snapshots.
 */
public class GsidsTFuturesQuotation extends GsidsTraderBase{
	public byte[] instID;			// char(8): 合约代码
	public byte[] name;				// char(12): 名称
	public BigDecimal lastSettle;	// decimal(17, 3): 昨结算价
	public BigDecimal lastClose;	// decimal(17, 3): 昨收盘价
	public BigDecimal open;			// decimal(17, 3): 今开盘价
	public BigDecimal high;			// decimal(17, 3): 最高价
	public BigDecimal low;			// decimal(17, 3): 最低价
	public BigDecimal last;			// decimal(17, 3): 最新价
	public BigDecimal close;		// decimal(17, 3): 收盘价
	public BigDecimal settle;		// decimal(17, 3): 结算价
	public BigDecimal bid1;			// decimal(17, 3): 买一价
	public int bidLot1;				// int: 买一量
	public BigDecimal bid2;			// decimal(17, 3): 买二价
	public int bidLot2;				// int: 买二量
	public BigDecimal bid3;			// decimal(17, 3): 买三价
	public int bidLot3;				// int: 买三量
	public BigDecimal bid4;			// decimal(17, 3): 买四价
	public int bidLot4;				// int: 买四量
	public BigDecimal bid5;			// decimal(17, 3): 买五价
	public int bidLot5;				// int: 买五量
	public BigDecimal ask1;			// decimal(17, 3): 卖一价
	public int askLot1;				// int: 卖一量
	public BigDecimal ask2;			// decimal(17, 3): 卖二价
	public int askLot2;				// int: 卖二量
	public BigDecimal ask3;			// decimal(17, 3): 卖三价
	public int askLot3;				// int: 卖三量
	public BigDecimal ask4;			// decimal(17, 3): 卖四价
	public int askLot4;				// int: 卖四量
	public BigDecimal ask5;			// decimal(17, 3): 卖五价
	public int askLot5;				// int: 卖五量
	public int volume;				// int: 量
	public BigDecimal weight;		// decimal(17, 3): 金额
	public BigDecimal highLimit;	// decimal(17, 3): 涨停价
	public BigDecimal lowLimit;		// decimal(17, 3): 跌停价
	public int Posi;				// int: 持仓量
	public BigDecimal upDown;		// decimal(17, 3): 涨跌
	public BigDecimal upDownRate;	// decimal(17, 3): 涨跌幅
	public BigDecimal turnOver;		// decimal(17, 3): 换手率
	public BigDecimal average;		// decimal(17, 3): 平均价
	public byte[] quoteDate;		// char(8): 行情产生日期
	public byte[] quoteTime;		// char(8): 行情产生时间
	public int sequenceNo;			// int: 行情序号
	
	/**
	 * Only the four char fields are allocated. Every BigDecimal price, including the bid and ask
	 * levels, stays null until set, so readers must handle null for depths with no quote. The int
	 * lot counts start at zero.
	 */
	public GsidsTFuturesQuotation() {
		instID = new byte[8];
		name = new byte[12];
		quoteDate = new byte[8];
		quoteTime = new byte[8];
	}
}
