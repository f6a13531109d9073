/*
 * Urgent spot order record: identifiers, dates and times as byte arrays, the price as a
 * BigDecimal, the volumes as ints, and the status, check and match flags as chars. It mirrors
 * GsidsTSpotOrder but adds checkID and checkFlag and has no endorseInstID.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

import java.math.BigDecimal;

/**
 * The status field is declared as Status with a capital S, so code that reads or writes it must
 * use that exact name; price starts null and both volumes start at 0.
 */
public class GsidsTUrgentSpotOrder extends GsidsTraderBase{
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
	public char Status;
	/**
	 * 交易员本地报单号
	 */
	public byte[] localOrderNo = new byte[14];
	
	/**
	 * 审核人
	 */   
	public byte[] checkID = new byte[10];
	/**
	 * 审核标志
	 */
    public char checkFlag;
	/**
	 * 匹配方式
	 */
    public char matchType;

}
