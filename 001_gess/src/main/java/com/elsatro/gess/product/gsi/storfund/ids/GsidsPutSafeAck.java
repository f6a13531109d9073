/*
 * Storage-fund message with two string fields, pTSafeAck and pTLoginReqField, both empty by
 * default.
 */
package com.elsatro.gess.product.gsi.storfund.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsStorFundBase;

/**
 * 回复安全组件报文领域
 */
public class GsidsPutSafeAck extends GsidsStorFundBase {
    public String pTSafeAck = ""; // 编写规定命名
    public String pTLoginReqField = ""; // 编写规定命名
}
