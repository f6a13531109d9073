package com.elsatro.gess.product.gesas.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 单一客户入金应答报文
 * @file RspT6203.java
 */

public class RspT6203 extends RspBase {

    /**
     * 是否成功 1bit
     */
    public int oper_flag; 

    /**
     * 分配到的客户号 16C
     */
    public String cust_id; 

    /**
     * oper_flag starts at 0 and cust_id starts empty, never null.
     */
    public RspT6203()
    {
    	oper_flag = 0;
    	cust_id="";
    }
}
