/*
 * Member position query request with 6-byte member, 2-byte market and 8-byte instrument codes,
 * each zero-filled until a caller copies data in.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTReqQryMemberPosi extends GsidsTraderBase{
	/**
	 * 交易商代码:
	 * 为空代表查询所有
	 */
	public byte[] memberID = new byte[6];
	/**
	 * 市场代码
	 * 为空代表查询所有
	 */
	public byte[] marketID = new byte[2];
	
	/**
	 * 品种代码:
	 * 为空代表查询所有
	 */
	public byte[] instID = new byte[8];
	
}
