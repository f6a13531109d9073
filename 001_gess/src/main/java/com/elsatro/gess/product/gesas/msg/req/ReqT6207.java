/*
 * Request for a profit-and-loss query on one customer's positions, keyed by cust_id.
 */
package com.elsatro.gess.product.gesas.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 客户仓位报盈查询
 */
public class ReqT6207 extends ReqBase {
    public int oper_flag = 0;

    /** 交易账户 */
    public String cust_id = "";

}
