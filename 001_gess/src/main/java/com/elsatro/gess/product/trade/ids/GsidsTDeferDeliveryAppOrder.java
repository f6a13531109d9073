package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

/**
 * Delivery application order. Here orderNo is 16 bytes, and cancelTime is 10 bytes rather than the
 * 8 used in the order records.
 */
public class GsidsTDeferDeliveryAppOrder extends GsidsTraderBase {
	/** 订单编号 */
	public byte[] orderNo;// char[16];
	/** 客户代码 */
	public byte[] clientID;// char[12];
	/** 合约代码 */
	public byte[] instID;// char[8];
	/** 买卖方向 */
	public char buyOrSell;
	/** 申请日期 */
	public byte[] applyDate;// char[8];
	/** 申请时间 */
	public byte[] applyTime;// char[8];
	/** 申请数量 */
	public int amount;
	/** 撤销时间 */
	public byte[] cancelTime;// char[10];
	/** 申请状态 */
	public char status;
	/** 本地委托号 */
	public byte[] localOrderID;// char[14];
	/** 会员代码 */
	public byte[] memberID;// char[6];
	/** 交易员号 */
	public byte[] traderID;// char[10];
	/** 撤销人 */
	public byte[] cancelID;// char[10];
	/** 剩余数量 */
	public int remainAmount;

	/**
	 * Widths follow the declarations, including the 10-byte traderID and cancelID. amount and
	 * remainAmount start at zero.
	 */
	public GsidsTDeferDeliveryAppOrder() {
		super();
		this.orderNo = new byte[16];
		this.clientID = new byte[12];
		this.instID = new byte[8];
		this.buyOrSell = 0;
		this.applyDate = new byte[8];
		this.applyTime = new byte[8];
		this.amount = 0;
		this.cancelTime = new byte[10];
		this.status = 0;
		this.localOrderID = new byte[14];
		this.memberID = new byte[6];
		this.traderID = new byte[10];
		this.cancelID = new byte[10];
		this.remainAmount = 0;
	}

}
