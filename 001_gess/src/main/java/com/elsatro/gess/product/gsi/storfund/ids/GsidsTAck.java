/*
 * Storage-fund reply message with a single Return string field.
 */
package com.elsatro.gess.product.gsi.storfund.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsStorFundBase;

/**
 * 应答报文领域
 */
public class GsidsTAck extends GsidsStorFundBase {
    public String Return = ""; // 编写规定命名
}
