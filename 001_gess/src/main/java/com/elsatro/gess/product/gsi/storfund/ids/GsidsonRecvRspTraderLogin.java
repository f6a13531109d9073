package com.elsatro.gess.product.gsi.storfund.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsStorFundBase;

/**
 * 登陆结果报文领域
 */
public class GsidsonRecvRspTraderLogin extends GsidsStorFundBase {
    /*
     * 报文结构 <onRecvRspTraderLogin> <Return type="TReqTraderLogin"desc="..."/>
     * <Return2 key="RspFlag" desc="装配job到中心后放在SrcMsgl中最前面，用于回报处理用"/> <Return....
     * > </onRecvRspTraderLogin>"
     */
    public String traderID = "";
    /**
     * Mirrors the login request fields, minus cardPwd and simulate, plus RspFlag.
     */
    public String memberID = "";
    public String password = "";
    public String tradeDate = "";
    public String ipAddress = "";
    public String localOrderNo = ""; // Gsi封装用
    /**
     * machineID has no initializer, so it defaults to 0.
     */
    public int machineID;
    /**
     * Per its own comment, RspFlag is placed first in SrcMsg for reply handling.
     */
    public String RspFlag = ""; // 回复标识代码 0 成功；-1，失败
}
