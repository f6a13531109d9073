/*
 * Forward order cancellation naming the order number, contract, client, member and trader as
 * zero-filled byte buffers of 16, 8, 12, 6 and 10 bytes; nothing is null after construction.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTForwardOrderCancel extends GsidsTraderBase {
	/** 订单编号 */
	public byte[] orderNo;// char[16];
	/** 合约代码 */
	public byte[] instID;// char[8];
	/** 客户代码 */
	public byte[] clientID;// char[12];
	/** 会员代码 */
	public byte[] memberID;// char[6];
	/** 交易员号 */
	public byte[] traderID;// char[10];

	public GsidsTForwardOrderCancel() {
		super();
		this.orderNo = new byte[16];
		this.instID = new byte[8];
		this.clientID = new byte[12];
		this.memberID = new byte[6];
		this.traderID = new byte[10];
	}

}
