/*
 * Bulletin board query request with a 6-byte member code and an 8-byte announcement date, both
 * zero-filled at construction.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTReqQryBulletinBoard extends GsidsTraderBase{
	/**
	 * 交易商代码
	 */
	public byte[] memberID = new byte[6];
	/**
	 * 公告日期
	 */
	public byte[] announceDate = new byte[8];
	
}
