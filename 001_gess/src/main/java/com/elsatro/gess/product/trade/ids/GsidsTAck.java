/*
 * Carries an error information string in Return, which starts empty rather than null.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTAck extends GsidsTraderBase {
	/** err info */
	public String Return;

	public GsidsTAck() {
		super();
		this.Return = "";
	}

}
