/*
 * One trade fill: match number, side, client and client type, contract, member, date and time,
 * price, volume, open/close flag, and order and local order numbers. Price starts null, volume at
 * 0 and the one-character fields at character zero, whereas the forward fill record starts its
 * flags as spaces and its price at zero.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

import java.math.BigDecimal;

public class GsidsTDeferMatch extends GsidsTraderBase {
	/** 成交编号 */
	public byte[] matchNo;// char[16];
	/** 买卖方向 */
	public char buyOrSell;
	/** 客户代码 */
	public byte[] clientID;// char[12];
	/** 客户类别 */
	public char clientType;
	/** 合约代码 */
	public byte[] instID;// char[8];
	/** 会员代码 */
	public byte[] memberID;// char[6];
	/** 成交日期 */
	public byte[] matchDate;// char[8];
	/** 成交时间 */
	public byte[] matchTime;// char[8];
	/** 成交价格 */
	public BigDecimal price;
	/** 成交数量 */
	public int volume;
	/** 开平标志 */
	public char offsetFlag;
	/** 订单编号 */
	public byte[] orderNo;// char[14];
	/** 本地委托号 */
	public byte[] localOrderNo;// char[14];

	public GsidsTDeferMatch() {
		super();
		this.matchNo = new byte[16];
		this.buyOrSell = 0;
		this.clientID = new byte[12];
		this.clientType = 0;
		this.instID = new byte[8];
		this.memberID = new byte[6];
		this.matchDate = new byte[8];
		this.matchTime = new byte[8];
		this.price = null;
		this.volume = 0;
		this.offsetFlag = 0;
		this.orderNo = new byte[14];
		this.localOrderNo = new byte[14];
	}

}
