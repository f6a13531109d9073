package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

/**
 * Member right to trade one forward contract for one account type.
 */
public class GsidsTMemberForwardInstRight extends GsidsTraderBase{
	public byte[] instID;	// char(8): 合约代码
	public byte[] memberID;	// char(6): 会员代码
	public char accountType;// char: 账户类别
	public char tradeRight;	// char: 交易权限
	
	/**
	 * The buffers are eight bytes and six bytes.
	 */
	public GsidsTMemberForwardInstRight() {
		instID = new byte[8];
		memberID = new byte[6];
	}
}
