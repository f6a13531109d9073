/*
 * Storage-fund logout message carrying only an ExchDate string.
 */
package com.elsatro.gess.product.gsi.storfund.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsStorFundBase;

/**
 * 登出报文领域
 */
public class GsidsTLogout extends GsidsStorFundBase {
    public String ExchDate = ""; // 编写规定命名
}
