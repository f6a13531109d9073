/*
 * Requests moving capital in or out of a member's account type; capital stays null until set, and
 * the member code is 6 bytes.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

import java.math.BigDecimal;

public class GsidsTReqCapital extends GsidsTraderBase {
	public byte[] memberID;		// char(6): 会员代码
	public char accountType;	// char: 账户类别
	public BigDecimal capital;	// decimal(12, 3): 出入金金额
	
	public GsidsTReqCapital() {
		memberID = new byte[6];
	}
}
