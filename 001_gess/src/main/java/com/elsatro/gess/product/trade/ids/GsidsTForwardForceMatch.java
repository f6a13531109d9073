/*
 * Forced trade fill: match number, side, date and time, client and client type, member, contract,
 * price and volume, plus the original match number it refers to and the operator. Price starts
 * null, volume at 0 and the one-character fields at character zero; the original match number is a
 * 16-byte buffer like matchNo.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

import java.math.BigDecimal;

public class GsidsTForwardForceMatch extends GsidsTraderBase {
	/** 成交编号 */
	public byte[] matchNo;// char[16];
	/** 买卖方向 */
	public char buyOrSell;
	/** 成交日期 */
	public byte[] matchDate;// char[8];
	/** 成交时间 */
	public byte[] matchTime;// char[8];
	/** 客户代码 */
	public byte[] clientID;// char[12];
	/** 客户类别 */
	public char clientType;
	/** 会员代码 */
	public byte[] memberID;// char[6];
	/** 合约代码 */
	public byte[] instID;// char[8];
	/** 成交价格 */
	public BigDecimal price;
	/** 成交数量 */
	public int volume;
	/** 原成交编号 */
	public byte[] orignalMatchNo;// char[16];
	/** 操作员 */
	public byte[] operatorID;// char[10];

	public GsidsTForwardForceMatch() {
		super();
		this.matchNo = new byte[16];
		this.buyOrSell = 0;
		this.matchDate = new byte[8];
		this.matchTime = new byte[8];
		this.clientID = new byte[12];
		this.clientType = 0;
		this.memberID = new byte[6];
		this.instID = new byte[8];
		this.price = null;
		this.volume = 0;
		this.orignalMatchNo = new byte[16];
		this.operatorID = new byte[10];
	}

}
