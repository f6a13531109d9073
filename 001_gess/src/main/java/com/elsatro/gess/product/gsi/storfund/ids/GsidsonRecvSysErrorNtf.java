package com.elsatro.gess.product.gsi.storfund.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsStorFundBase;

/**
 * A system error notice that carries only RspFlag as a field.
 */
public class GsidsonRecvSysErrorNtf extends GsidsStorFundBase {
    /*
     * 报文结构 <onRecvSysErrorNtf> <Return type="TSysErrorNtf"desc="..."/>
     * <Return2 key="RspFlag" desc="装配job到中心后放在SrcMsgl中最前面,用于回报处理用"/>
     * <Return.... > </onRecvSysErrorNtf>"
     */
    public String RspFlag = ""; // 回复标识代码 0 成功；-1，失败
}
