/*
 * Response listing daily statements: a success flag and two ArrayListMsg collections, one for the
 * list count and one for the list entries.
 */
package com.elsatro.gess.product.gesas.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 每日对帐单列表清单
 * @file RspT6701.java
 */

public class RspT6701 extends RspBase {

    /**
     * 是否成功 1bit
     */
    public int oper_flag; 

    /**
     * 列表个数 2n,无表示0
     */
    public ArrayListMsg alm_check_sum; 

    /**
     * 列表内容 20c 200;
     */
    public ArrayListMsg alm_check_detail; 

    /** 
     * 每日对帐单列表清单
     */
    public RspT6701()
    {
        oper_flag  = 0;
        // Both lists are created empty here, so callers can add to them without first checking for
        // null.
        alm_check_sum = new ArrayListMsg();
        alm_check_detail = new ArrayListMsg();
        
    }        	
}
