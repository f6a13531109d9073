package com.elsatro.gess.product.gesas.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 签解约报文
 */
public class ReqT6202 extends ReqBase {

    /** 操作标识 */
    public int oper_flag = 0;

    /** 交易账户 */
    public String cust_id = "";

    /** 银行账号 */
    public String bank_no = "";

    /** 第三方账号 */
    public String account_no = "";

}
