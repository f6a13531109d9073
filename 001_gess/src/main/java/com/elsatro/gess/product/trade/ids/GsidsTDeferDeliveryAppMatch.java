/*
 * One matched delivery application: match number, client, contract, member, side, volume, match
 * date and time, order and local order numbers, and a code flag. Identifiers and times are
 * zero-filled byte buffers of fixed sizes; the two one-character fields start as character zero
 * and volume starts at 0.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTDeferDeliveryAppMatch extends GsidsTraderBase {
	/** 成交编号 */
	public byte[] matchNo;// char[16];
	/** 客户代码 */
	public byte[] clientID;// char[12];
	/** 合约代码 */
	public byte[] instID;// char[8];
	/** 会员代码 */
	public byte[] memberID;// char[6];
	/** 买卖方向 */
	public char buyOrSell;
	/** 成交数量 */
	public int volume;
	/** 成交日期 */
	public byte[] matchDate;// char[8];
	/** 成交时间 */
	public byte[] matchTime;// char[8];
	/** 订单编号 */
	public byte[] orderNo;// char[14];
	/** 本地委托号 */
	public byte[] LocalOrderNo;// char[14];
	/** 交收编码标志 */
	public char middleFlag;

	public GsidsTDeferDeliveryAppMatch() {
		super();
		this.matchNo = new byte[16];
		this.clientID = new byte[12];
		this.instID = new byte[8];
		this.memberID = new byte[6];
		this.buyOrSell = 0;
		this.volume = 0;
		this.matchDate = new byte[8];
		this.matchTime = new byte[8];
		this.orderNo = new byte[14];
		this.LocalOrderNo = new byte[14];
		this.middleFlag = 0;
	}

}
