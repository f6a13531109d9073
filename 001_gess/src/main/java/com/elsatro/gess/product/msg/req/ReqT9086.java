package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 费率通知供DT查询
 *
 * @MStype=T9086
 * @MSsubSys=Product
 */
public class ReqT9086 extends ReqBase {
    /**
     * 重发标志
     *
     * @MSformat-%6d
     */
    public int oper_flag = 0;


}
