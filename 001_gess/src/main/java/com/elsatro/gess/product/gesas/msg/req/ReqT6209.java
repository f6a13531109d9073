/*
 * Request to change a trading account's third-party account; it carries the bank number, the old
 * account and the new one.
 */
package com.elsatro.gess.product.gesas.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 交易账户第三方账户修改
 */
public class ReqT6209 extends ReqBase {

    public int oper_flag = 0;

    /** 交易账号 */
    public String cust_id = "";

    /** 银行账号 */
    public String bank_no = "";

    /** 原第三方账户 */
    public String old_account_no = "";

    /** 新第三方账户 */
    public String new_account_no = "";
}
