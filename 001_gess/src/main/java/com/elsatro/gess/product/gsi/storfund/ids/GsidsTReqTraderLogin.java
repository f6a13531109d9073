/*
 * Trader login request fields. Every string starts empty except simulate, which defaults to "0",
 * and machineID defaults to 0 as an unset int.
 */
package com.elsatro.gess.product.gsi.storfund.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsStorFundBase;

/**
 * 登陆报文
 */
public class GsidsTReqTraderLogin extends GsidsStorFundBase {
    public String traderID = "";
    public String memberID = "";
    public String cardPwd = "";
    public String password = "";
    public String tradeDate = "";
    public String ipAddress = "";
    public String localOrderNo = ""; // Gsi封装用
    public int machineID;
    public String simulate = "0"; // 模拟标志
}
