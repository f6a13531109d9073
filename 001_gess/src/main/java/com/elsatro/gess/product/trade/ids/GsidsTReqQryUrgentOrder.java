/*
 * Urgent order query request whose only own field is a two-byte array named orderNo.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTReqQryUrgentOrder extends GsidsTraderBase{

	/**
	 * 交易所编号:"00"代表上金所
	 */
	 public   byte[] orderNo = new byte[2];

}
