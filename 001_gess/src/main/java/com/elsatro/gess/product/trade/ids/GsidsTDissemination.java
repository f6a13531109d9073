/*
 * Pair of ints, a dissemination series and a sequence number within it, both starting at 0.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTDissemination extends GsidsTraderBase {
	/** 分发序列 */
	public int sequenceSeries;
	/** 分发序号 */
	public int sequenceNo;

	public GsidsTDissemination() {
		super();
		this.sequenceSeries = 0;
		this.sequenceNo = 0;
	}

}
