/*
 * Delivery quotation for one contract: applied and intermediate bid and ask quantities as ints,
 * all starting at 0, keyed by an 8-byte contract code.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTDeferDeliveryQuotation extends GsidsTraderBase {
	/** 合约号 */
	public byte[] instID;// char[8];
	/** 申请买交收行情 */
	public int bidLot;
	/** 申请卖交收行情 */
	public int askLot;
	/** 中间买交收行情 */
	public int midBidLot;
	/** 中间卖交收行情 */
	public int midAskLot;

	public GsidsTDeferDeliveryQuotation() {
		super();
		this.instID = new byte[8];
		this.bidLot = 0;
		this.askLot = 0;
		this.midBidLot = 0;
		this.midAskLot = 0;
	}

}
