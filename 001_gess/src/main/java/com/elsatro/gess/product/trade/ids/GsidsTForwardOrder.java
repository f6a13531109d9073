package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

import java.math.BigDecimal;

/**
 * Forward order record. It has no margin fields, unlike the deferred order.
 */
public class GsidsTForwardOrder extends GsidsTraderBase {
	/** 订单编号 */
	public byte[] orderNo;// char[16];
	/** 合约代码 */
	public byte[] instID;// char[8];
	/** 客户代码 */
	public byte[] clientID;// char[12];
	/** 会员代码 */
	public byte[] memberID;// char[6];
	/** 买卖方向 */
	public char buyOrSell;
	/** 申请日期 */
	public byte[] applyDate;// char[8];
	/** 申请时间 */
	public byte[] applyTime;// char[8];
	/** 交易员号 */
	public byte[] traderID;// char[10];
	/** 价格 */
	public BigDecimal price;
	/** 申请数量 */
	public int amount;
	/** 剩余数量 */
	public int remainAmount;
	/** 撤销时间 */
	public byte[] cancelTime;// char[8];
	/** 撤销人 */
	public byte[] cancelID;// char[10];
	/** 申请状态 */
	public char status;
	/** 本地委托号 */
	public byte[] localOrderNo;// char[14];
	/** 成交类型 */
	public char matchType;

	/**
	 * price starts null. amount and remainAmount start at zero, and cancelTime is 8 bytes.
	 */
	public GsidsTForwardOrder() {
		super();
		this.orderNo = new byte[16];
		this.instID = new byte[8];
		this.clientID = new byte[12];
		this.memberID = new byte[6];
		this.buyOrSell = 0;
		this.applyDate = new byte[8];
		this.applyTime = new byte[8];
		this.traderID = new byte[10];
		this.price = null;
		this.amount = 0;
		this.remainAmount = 0;
		this.cancelTime = new byte[8];
		this.cancelID = new byte[10];
		this.status = 0;
		this.localOrderNo = new byte[14];
		this.matchType = 0;
	}

}
