/*
 * Request for a position query of one trading account, keyed by cust_id and exch_date.
 */
package com.elsatro.gess.product.gesas.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 账户持仓查询
 */
public class ReqT6206 extends ReqBase {
    public int oper_flag = 0;

    public String exch_date = "";

    /** 交易账户 */
    public String cust_id = "";
}
