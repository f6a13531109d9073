/*
 * Request for a deposit and withdrawal query of one trading account on exch_date.
 */
package com.elsatro.gess.product.gesas.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 账户出入金查询
 */
public class ReqT6205 extends ReqBase {
    public int oper_flag = 0;

    public String exch_date = "";

    /** 交易账户 */
    public String cust_id = "";
}
