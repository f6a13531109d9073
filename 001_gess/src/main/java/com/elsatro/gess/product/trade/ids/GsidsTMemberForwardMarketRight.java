/*
 * Gives a member's one-char trade right on a market, keyed by a 2-byte market code and a 6-byte
 * member code.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTMemberForwardMarketRight extends GsidsTraderBase{
	public byte[] marketID;			// char(2): 市场代码
	public byte[] memberID;			// char(6): 会员代码
	public char tradeRight;			// char:交易权限
	
	public GsidsTMemberForwardMarketRight() {
		marketID = new byte[2];
		memberID = new byte[6];
	}
}
