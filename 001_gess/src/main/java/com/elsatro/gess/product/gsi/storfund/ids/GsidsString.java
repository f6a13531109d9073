/*
 * Storage-fund message wrapping a single string value, empty by default.
 */
package com.elsatro.gess.product.gsi.storfund.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsStorFundBase;

public class GsidsString extends GsidsStorFundBase {

    public String val = "";

}
