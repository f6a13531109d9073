package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

/**
 * Position limit keyed by market, member, contract and direction.
 */
public class GsidsTMemberInstPosiLimit extends GsidsTraderBase{
	public byte[] marketID;		// char(2): 市场代码
	public byte[] memberID;		// char(6): 会员代码
	public byte[] instID;		// char(8): 合约代码
	public char direction;		// char: 买卖标识
	public int limit;			// int: 额度
	
	/**
	 * The three buffers are two, six and eight bytes.
	 */
	public GsidsTMemberInstPosiLimit() {
		marketID = new byte[2];
		memberID = new byte[6];
		instID = new byte[8];
	}
}
