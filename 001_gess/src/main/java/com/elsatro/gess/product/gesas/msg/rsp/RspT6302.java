/*
 * Response to rolling back a deposit record, holding only a success flag set to 0.
 */
package com.elsatro.gess.product.gesas.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 入金流水回退
 * @file RspT6302.java
 */

public class RspT6302 extends RspBase {

    /**
     * 是否成功 1bit
     */
    public int oper_flag; 

    public RspT6302()
    {
    	oper_flag = 0;
    }
}
