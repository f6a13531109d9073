/*
 * Describes a contract's state: a one-char state, the 8-byte start time it takes effect and the
 * 8-byte contract code, allocated at construction.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTFuturesInstStateControl extends GsidsTraderBase {
	public char state;			// char: 合约状态
	public byte[] startTime;	// char(8): 期货生效日期
	public byte[] instID;		// char(8): 合约代码
	
	public GsidsTFuturesInstStateControl() {
		startTime = new byte[8];
		instID = new byte[8];
	}
}
