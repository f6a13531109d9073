/*
 * Names a trader to log out by a 10-byte trader code, a 6-byte member code and a 10-byte user
 * code, all zero-filled initially.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTReqForceTraderLogout extends GsidsTraderBase {
	public byte[] traderID;		// char(10): 交易员代码
	public byte[] memberID;		// char(6): 会员代码
	public byte[] userID;		// char(10): 用户名代码
	
	public GsidsTReqForceTraderLogout() {
		traderID = new byte[10];
		memberID = new byte[6];
		userID = new byte[10];
	}
}
