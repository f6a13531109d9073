/*
 * Request parsed by T6904 to replace a customer's custom fare rows.
 */
package com.elsatro.gess.product.gesas.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

/**
 * 设置客户层自定义费率请求报文
 *
 */
public class ReqT6904 extends ReqBase {

    /**
     * 操作标识
     */
    public int oper_flag = 0;

    /**
     * 客户号
     */
    public String cust_id = "";

    /**
     * T6904 reads each entry by position as product code, fare type, fare mode and fare value.
     */
    public ArrayListMsg alm_acct_fare_info = new ArrayListMsg();
}
