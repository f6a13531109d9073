/*
 * Storage-fund message carrying a user ID, old and new passwords and an input type for an IC
 * password change.
 */
package com.elsatro.gess.product.gsi.storfund.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsStorFundBase;

public class GsidsChgICPasswd extends GsidsStorFundBase {

    public String userID = ""; // 用户名
    public String oldpassword = ""; // 老密码
    public String newpassword = ""; // 新密码
    public String inputType = ""; // 输入方式

}
