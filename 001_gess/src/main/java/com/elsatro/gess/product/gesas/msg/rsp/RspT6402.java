/*
 * Response to cancelling an order: a success flag and the local order number, which starts as an
 * empty string until set.
 */
package com.elsatro.gess.product.gesas.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 委托撤单应答报文
 * @file RspT6402.java
 */

public class RspT6402 extends RspBase {

    /**
     * 是否成功 1bit
     */
    public int oper_flag; 

    /**
     * 本地委托号 12n
     */
    public String gess_local_order_no; 

    public RspT6402()
    {
    	oper_flag = 0;
    	gess_local_order_no = "";
    }                
}
