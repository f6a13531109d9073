/*
 * Position limit for one client, member, contract and direction. The code fields are zero-filled
 * byte buffers of 12, 6 and 8 bytes; direction starts as character zero and limit at 0.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTClientDeferPosiLimit extends GsidsTraderBase {
	/** 客户代码 */
	public byte[] clientID;// char[12];
	/** 会员代码 */
	public byte[] memberID;// char[6];
	/** 合约代码 */
	public byte[] instID;// char[8];
	/** 方向 */
	public char direction;
	/** 持仓限制 */
	public int limit;

	public GsidsTClientDeferPosiLimit() {
		super();
		this.clientID = new byte[12];
		this.memberID = new byte[6];
		this.instID = new byte[8];
		this.direction = 0;
		this.limit = 0;
	}

}
