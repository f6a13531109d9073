/*
 * Request for a query of one customer's currency accounts, keyed by cust_id.
 */
package com.elsatro.gess.product.gesas.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 客户币种账号查询
 */
public class ReqT6204 extends ReqBase {
    public int oper_flag = 0;

    /** 交易账户 */
    public String cust_id = "";
}
