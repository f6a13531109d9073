/*
 * Query request keyed by member, market, instrument and user codes in 6-, 2-, 8- and 10-byte
 * arrays, which is the member position request plus a user code.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTReqQryMemberPosiOver extends GsidsTraderBase{
	/**
	 * 交易商代码:        
	 * 为空代表查询所有
	 */
	public byte[] memberID = new byte[6];
	/**
	 * 市场代码:  
	 * 为空代表查询所有
	 */	
	public byte[] marketID = new byte[2];;
	/**
	 * 品种代码:
	 * 为空代表查询所有
	 */
	public byte[] instID = new byte[8];;
	/**
	 * 用户ID
	 */
	public byte[] userID = new byte[10];;	
}
