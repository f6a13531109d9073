/*
 * Response to a single-customer withdrawal, holding only a success flag that starts at 0.
 */
package com.elsatro.gess.product.gesas.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 单一客户出金应答报文
 * @file RspT6204.java
 */

public class RspT6204 extends RspBase {

    /**
     * 操作成功标志 1bit
     */
    public int oper_flag; 

    public RspT6204()
    {
    	oper_flag = 0;
    	
    }    
}
