package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 同步机构信息
 *
 * @MStype=T9080
 * @MSsubSys=Product
 */
public class ReqT9080 extends ReqBase {
    /**
     * 通知类型
     *
     * @MSformat-%6d
     */
    public int oper_flag = 0;
}
