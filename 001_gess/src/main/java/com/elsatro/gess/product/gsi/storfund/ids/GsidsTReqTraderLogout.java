/*
 * Trader logout request carrying only trader and member IDs.
 */
package com.elsatro.gess.product.gsi.storfund.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsStorFundBase;

/**
 * 登出报文领域
 */
public class GsidsTReqTraderLogout extends GsidsStorFundBase {
    public String traderID = "";
    public String memberID = "";
}
