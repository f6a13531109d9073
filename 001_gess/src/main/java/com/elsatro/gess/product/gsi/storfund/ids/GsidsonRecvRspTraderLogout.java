package com.elsatro.gess.product.gsi.storfund.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsStorFundBase;

/**
 * The trader logout reply, carrying the traderID and memberID from the request.
 */
public class GsidsonRecvRspTraderLogout extends GsidsStorFundBase {
    /*
     * 报文结构 <onRecvRspTraderLogout>
     * <Return type="TReqTraderLogout"desc="..."/> <Return2
     * key="RspFlag"desc="装配job到中心后放在SrcMsgl中最前面,用于回报处理用"/> <Return.... >
     * </onRecvRspTraderLogout>"
     */
    public String traderID = "";
    public String memberID = "";
    /**
     * Per the structure note, RspFlag is placed at the front of SrcMsg.
     */
    public String RspFlag = ""; // 回复标识代码 0 成功；-1，失败
}
