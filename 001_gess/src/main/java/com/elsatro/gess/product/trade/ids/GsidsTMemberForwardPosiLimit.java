package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

/**
 * Position limit for one member, one forward contract and one direction.
 */
public class GsidsTMemberForwardPosiLimit extends GsidsTraderBase {
	public byte[] memberID;			// char(6): 会员代码
	public byte[] instID;			// char(8): 合约代码
	public char direction;			// char: 买卖标识
	public int limit;				// int: 数额
	
	/**
	 * memberID is six bytes and instID is eight bytes.
	 */
	public GsidsTMemberForwardPosiLimit() {
		memberID = new byte[6];
		instID = new byte[8];
	}
}
