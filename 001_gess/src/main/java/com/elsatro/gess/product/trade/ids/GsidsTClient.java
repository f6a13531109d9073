/*
 * Client record keyed by client and member code buffers, with a one-character trade group, client
 * type and cancellation flag, each starting as character zero rather than a space.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTClient extends GsidsTraderBase {
	/** 客户代码 */
	public byte[] clientID;// char[12];
	/** 会员代码 */
	public byte[] memberID;// char[6];
	/** 交易组别 */
	public char tradeRight;
	/** 客户类型 */
	public char clientType;
	/** 注销标志 */
	public char destroyFlag;

	public GsidsTClient() {
		super();
		this.clientID = new byte[12];
		this.memberID = new byte[6];
		this.tradeRight = 0;
		this.clientType = 0;
		this.destroyFlag = 0;
	}

}
