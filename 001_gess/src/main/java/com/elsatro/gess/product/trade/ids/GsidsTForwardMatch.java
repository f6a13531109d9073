/*
 * Forward trade fill with the usual match fields plus a margin rate and a rate type.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

import java.math.BigDecimal;

public class GsidsTForwardMatch extends GsidsTraderBase {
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
	/** 保证金率 */
	public BigDecimal marginRate;
	/** 保证金类型 */
	public char rateType;
	/** 订单编号 */
	public byte[] orderNo;// char[14];
	/** 本地委托号 */
	public byte[] localOrderNo;// char[14];

	public GsidsTForwardMatch() {
		super();
		this.matchNo = new byte[16];
		// One-character fields start as 32, the space character, not 0 as in the other records
		// here, so a test for an unset flag must compare against a space.
		this.buyOrSell = 32;
		this.clientID = new byte[12];
		this.clientType = 32;
		this.instID = new byte[8];
		this.memberID = new byte[6];
		this.matchDate = new byte[8];
		this.matchTime = new byte[8];
		// Price starts as BigDecimal.ZERO, so it is not null on construction, while marginRate
		// still starts null.
		this.price = BigDecimal.ZERO;
		this.volume = 0;
		this.marginRate = null;
		this.rateType = 32;
		this.orderNo = new byte[14];
		this.localOrderNo = new byte[14];
	}

}
