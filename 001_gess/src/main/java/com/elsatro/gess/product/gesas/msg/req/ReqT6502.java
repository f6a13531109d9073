package com.elsatro.gess.product.gesas.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 提货确认请求报文
 */
public class ReqT6502 extends ReqBase {

    /** 操作标识 */
    public int oper_flag = 0;

    /** 交易所编号 */
    public String gess_local_sheet_no = "";

    /** 提货单号 */
    public String sheet_no = "";

    /** 交易账户 */
    public String cust_id = "";

    /** 取货人 */
    public String take_man = "";

    /** 预约单密码 */
    public String take_pwd = "";

}
