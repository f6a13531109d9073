package com.elsatro.gess.product.gsi.storfund.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsStorFundBase;

/**
 * 异常报文领域
 */
public class GsidsonException extends GsidsStorFundBase {
    /*
     * 报文结构 <onException> <Return type="T" key="ExceptionMsg" desc="ExceptionMsg..."/>
     * <onException>
     */
    public String ExceptionMsg = "";
}
