/*
 * Wraps a single string value, val, which starts empty rather than null.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsString extends GsidsTraderBase {

	public String val;

	public GsidsString() {
		super();
		this.val = "";
	}

}
