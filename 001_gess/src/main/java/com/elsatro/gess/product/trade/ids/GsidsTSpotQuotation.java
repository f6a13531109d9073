package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

import java.math.BigDecimal;

/**
 * Spot quotation snapshot with five bid and five ask levels; sequenceNo orders successive quotes.
 */
public class GsidsTSpotQuotation extends GsidsTraderBase{
	/**
	 * 品种代码
	 */
	public byte[] instID = new byte[8];
	/**
	 * 品种名称
	 */
	public byte[] name = new byte[12];
	/**
	 * 上次结算价格
	 */
	public BigDecimal lastClose;
	/**
	 * 开盘价
	 */
	public BigDecimal open;
	/**
	 * 最高价
	 */
	public BigDecimal high;
	
	/**
	 *最低价
	 */
	public BigDecimal low;
	/**
	 * 最新价
	 */
	public BigDecimal last;
	

	/**
	 * 收盘价
	 */
	public BigDecimal close;
	/**
	 * 买入价
	 */
	public BigDecimal bid1;
	/**
	 * 买入量
	 */
	public int bidLot1;
	
	/**
	 * 申买价2
	 */
	public BigDecimal bid2;
	/**
	 * 申买量2
	 */
	public int bidLot2;
	/**
	 * 申买价3
	 */
	public BigDecimal bid3;
	/**
	 * 申买量3
	 */
	public int bidLot3;
	
	/**
	 * 申买价4
	 */
	public BigDecimal bid4;
	/**
	 * 申买量4
	 */
	public int bidLot4;
	/**
	 * 申买价5
	 */
	public BigDecimal bid5;
	/**
	 * 申买量5
	 */
	public int bidLot5;
	
	/**
	 * 卖出价
	 */
	public BigDecimal ask1;
	/**
	 * 卖出量
	 */
	public int askLot1;
	
	/**
	 * 申卖价2
	 */
	public BigDecimal ask2;
	/**
	 * 申卖量2
	 */
	public int askLot2;
	/**
	 * 申卖价3
	 */
	public BigDecimal ask3;
	/**
	 * 申卖量3
	 */
	public int askLot3;
	
	/**
	 * 申卖价4
	 */
	public BigDecimal ask4;
	/**
	 * 申卖量4
	 */
	public int askLot4;
	
	/**
	 * 申卖价5
	 */
	public BigDecimal ask5;
	/**
	 * 申卖量5
	 */
	public int askLot5;
	
	/**
	 * 数量
	 */
	public int volume;
	/**
	 * 毛重
	 */
	public BigDecimal weight;
	/**
	 * 最高限价
	 */
	public BigDecimal highLimit;
	
	/**
	 * 最低限价
	 */
	public BigDecimal lowLimit;
	/**
	 * 升跌
	 */
	public BigDecimal upDown;
	/**
	 * 升跌率
	 */
	public BigDecimal upDownRate;
	/**
	 * 成交额
	 */
	public BigDecimal turnOver;
	/**
	 * 均价
	 */
	public BigDecimal average;
	
	/**
	 * 行情日期  
	 */
	public byte[] quoteDate = new byte[8];
	/**
	 * 行情时间  
	 */
	public byte[] quoteTime = new byte[8];
	/**
	 * 行情的流水号
	 */
	public int sequenceNo;

		
}
