/*
 * Spot order record that holds identifiers, dates and times as fixed-size byte arrays, the price
 * as a BigDecimal, the requested and remaining volumes as ints, and the status and match category
 * as chars. The byte arrays are zero-filled at construction.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

import java.math.BigDecimal;

/**
 * The numeric fields have no defaults of their own: price is null, and amount and remainAmount are
 * 0 until a caller assigns them, so readers must handle a null price.
 */
public class GsidsTSpotOrder extends GsidsTraderBase{
	/**
	 * 报单编号
	 */
	public byte[] orderNo = new byte[16];
	/**
	 * 品种代码
	 */
	public byte[] instID = new byte[8];
	/**
	 * 客户代码
	 */
	public byte[] clientID = new byte[12];
	/**
	 * 交易商代码
	 */
	public byte[] memberID = new byte[6];
	/**
	 * 买卖标志 :0兑入 ;1兑出
	 */
	public char buyOrSell;
	/**
	 * 申请日期
	 */
	public byte[] applyDate = new byte[8];
	/**
	 * 申请时间
	 */
	public byte[] applyTime = new byte[8];
	/**
	 * 交易员号
	 */
	public byte[] traderID = new byte[10];
	/**
	 * 委托价格
	 */
	public BigDecimal price;
	/**
	 * 委托量
	 */
	public int amount;
	/**
	 * 剩余量
	 */
	public int remainAmount;
	/**
	 * 撤单时间
	 */
	public byte[] cancelTime = new byte[8];
	/**
	 * 撤单人
	 */
	public byte[] cancelID = new byte[12];
	/**
	 * 报单状态 
	 */
	public char status;
	/**
	 * 成交类别
	 */
	public char matchType;
	/**
	 * 背书转让对手交易商代码
	 */
	public byte[] endorseInstID = new byte[8];
	/**
	 * 交易员本地报单号（必须传入，格式为：交易员+当日日期+8位流水号如：以两个为例：A001201402090000012、A001201402090000013， 此字段将返回给交易员）
	 */
	public byte[] localOrderNo = new byte[14];

}
