package com.elsatro.gess.product.gsi.storfund.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsStorFundBase;

/**
 * 回报领域
 */
public class GsidsonRecvMsg extends GsidsStorFundBase {
    /*
     * 报文结构 <onRecvMsg> <Return key="tid"buff="" desc="tid"/> <Return.... > <onRecvMsg>"
     */
    
    public String tid = "";
    /**
     * buff and chain arrive with tid in the received message.
     */
    public String buff = "";
    /**
     * chain starts as "", whereas the send-side default is "S".
     */
    public String chain = "";
}
