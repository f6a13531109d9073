package com.elsatro.gess.product.gesas.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 报撤单请求报文
 */
public class ReqT6402 extends ReqBase {

    /** 操作标识 */
    public int oper_flag = 0;

    /** 交易所编号 */
    public String gess_local_order_no = "";

    /** 报单号 */
    public String order_no = "";

}
