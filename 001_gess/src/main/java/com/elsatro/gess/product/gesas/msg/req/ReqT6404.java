package com.elsatro.gess.product.gesas.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 委托成交查询请求报文
 */
public class ReqT6404 extends ReqBase {

    /** 操作标识 */
    public int oper_flag;

    /** 自定单号 */
    public String client_serial_no = "";

    /** 交易所号 */
    public String gess_local_order_no = "";

}
