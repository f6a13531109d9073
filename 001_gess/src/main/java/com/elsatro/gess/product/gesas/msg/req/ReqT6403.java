package com.elsatro.gess.product.gesas.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 委托成交查询请求报文
 */
public class ReqT6403 extends ReqBase {

    /** 操作标识 */
    public int oper_flag = 0;

    /** 交易账户 */
    public String cust_id = "";

    /** 交易日期 */
    public String exch_date = "";

}
