package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

import java.math.BigDecimal;

/**
 * Spot match record; matchType is '0' for a fill and '1' for a failure.
 */
public class GsidsTSpotMatch extends GsidsTraderBase{
	/**
	 * 成交编号
	 */
	public byte[] matchNo = new byte[16];
	/**
	 * 买卖标志 :0兑入 ;1兑出
	 */
	public char buyOrSell;
	/**
	 * 客户代码
	 */
	public byte[] clientID = new byte[12];
	/**
	 * 客户类型
	 */
	public char clientType;
	/**
	 * 交易商代码
	 */
	public byte[] memberID = new byte[6];
	/**
	 * 成交品种
	 */
	public byte[] instID = new byte[8];
	/**
	 * 成交日期
	 */
	public byte[] matchDate = new byte[8];
	/**
	 * 成交时间
	 */
	public byte[] matchTime = new byte[8];
	/**
	 * 成交价格
	 */
	public BigDecimal price;
	/**
	 * 成交量
	 */
	public int volume;
	/**
	 * 报单编号 
	 */
	public byte[] orderNo = new byte[14];
	/**
	 * 交易员本地报单号
	 */
	public byte[] localOrderNo = new byte[14];
	/**
	 * 成交类型 ：0 成交 ；1 失败
	 */
	public char matchType;

}
