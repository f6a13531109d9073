/*
 * Storage-fund message with tid, buff, length and chain fields; the constructor fixes ApiName to
 * "SendValPackage" and chain defaults to "S".
 */
package com.elsatro.gess.product.gsi.storfund.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsStorFundBase;

/**
 * 发送安全组件报文领域
 */
public class GsidsSendValPackage extends GsidsStorFundBase {
    public String tid = "";
    public String buff = "";
    public int length = 0;
    public String chain = "S";

    public GsidsSendValPackage() {
        ApiName = "SendValPackage";
    }
}
