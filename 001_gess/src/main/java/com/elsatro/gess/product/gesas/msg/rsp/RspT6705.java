package com.elsatro.gess.product.gesas.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 客户利息信息
 * @file RspT6705.java
 */

public class RspT6705 extends RspBase {

    /**
     * 是否成功 1bit
     */
    public int oper_flag; 

    /**
     * 备付利息列表，无表示0 2n 0-all
     */
    public ArrayListMsg alm_pre_interest; 

    /**
     * 利息列表，无表示0 2n 0-all
     */
    public ArrayListMsg alm_interest; 

    /** 
     * 客户利息信息
     */
    public RspT6705()
    {
        oper_flag  = 0;
        // Both interest lists are created empty, never null, so none means zero entries.
        alm_pre_interest = new ArrayListMsg();
        alm_interest = new ArrayListMsg();
    }        	
}
