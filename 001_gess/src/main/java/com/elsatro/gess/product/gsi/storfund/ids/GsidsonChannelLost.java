/*
 * Storage-fund message carrying the error text for a lost channel.
 */
package com.elsatro.gess.product.gsi.storfund.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsStorFundBase;

/**
 * 通道断开报文领域
 */
public class GsidsonChannelLost extends GsidsStorFundBase {
    public String ErrMsg = "";
}
