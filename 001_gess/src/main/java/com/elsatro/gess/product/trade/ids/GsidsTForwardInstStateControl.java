/*
 * State change for one contract: a one-character state, its 8-byte start time and the 8-byte
 * contract code.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTForwardInstStateControl extends GsidsTraderBase {
	/** 合约状态 */
	public char state;
	/** 开始时间 */
	public byte[] startTime;// char[8];
	/** 合约代码 */
	public byte[] instID;// char[8];

	public GsidsTForwardInstStateControl() {
		super();
		this.state = 0;
		this.startTime = new byte[8];
		this.instID = new byte[8];
	}

}
