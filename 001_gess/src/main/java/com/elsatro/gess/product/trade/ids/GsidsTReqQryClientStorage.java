/*
 * Client storage query request with a 12-byte client code and a 6-byte member code, both
 * zero-filled byte arrays.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTReqQryClientStorage extends GsidsTraderBase{
	/**
	 * 客户代码:        
	 * 为空代表查询所有
	 */
	public byte[] clientID = new byte[12];
	/**
	 * 交易商代码:
	 * 为空代表查询所有
	 */
	public byte[] memberID = new byte[6];
	
}
