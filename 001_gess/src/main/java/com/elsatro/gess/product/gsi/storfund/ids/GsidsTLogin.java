/*
 * Storage-fund login message with user name, password and bank identifier strings.
 */
package com.elsatro.gess.product.gsi.storfund.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsStorFundBase;

public class GsidsTLogin extends GsidsStorFundBase {

    public String UserName = ""; // 用户名
    public String Password = ""; // 密码
    public String GessBankId = ""; // 系统银行标志
}
