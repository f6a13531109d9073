/*
 * Position limit per client, member, contract and direction that, unlike the other limit records,
 * is also scoped by a market code.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTClientInstPosiLimit extends GsidsTraderBase {
	/**
	 * Two-byte market code, allocated first in the constructor.
	 */
	public byte[] marketID;// char[2];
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

	public GsidsTClientInstPosiLimit() {
		super();
		this.marketID = new byte[2];
		this.clientID = new byte[12];
		this.memberID = new byte[6];
		this.instID = new byte[8];
		this.direction = 0;
		this.limit = 0;
	}

}
