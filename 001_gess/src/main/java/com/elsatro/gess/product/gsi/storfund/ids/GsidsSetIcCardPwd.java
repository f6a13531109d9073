/*
 * Storage-fund message holding an IC card password, its input type and a communication ID.
 */
package com.elsatro.gess.product.gsi.storfund.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsStorFundBase;

public class GsidsSetIcCardPwd extends GsidsStorFundBase {

    public String password = ""; // IC卡密码
    public String inputType = ""; // 输入方式
    public String comID = ""; // 通讯ID

}
