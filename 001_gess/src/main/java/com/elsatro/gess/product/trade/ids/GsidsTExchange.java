/*
 * Exchange code as a 6-byte buffer plus a one-character state that starts as character zero.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTExchange extends GsidsTraderBase {
	/** 交易所代码 */
	public byte[] exchangeID;// char[6];
	/** 交易所状态 */
	public char state;

	public GsidsTExchange() {
		super();
		this.exchangeID = new byte[6];
		this.state = 0;
	}

}
