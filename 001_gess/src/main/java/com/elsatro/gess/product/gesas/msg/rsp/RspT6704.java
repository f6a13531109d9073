package com.elsatro.gess.product.gesas.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 客户资金状况信息
 * @file RspT6704.java
 */

public class RspT6704 extends RspBase {

    /**
     * 是否成功 1bit
     */
    public int oper_flag; 

    /**
     * 远期客户持仓对象列表，无表示0 2n 0-all
     */
    public ArrayListMsg alm_forward_member_posi; 

    /**
     * 递延客户持仓对象列表，无表示0 2n 0-all
     */
    public ArrayListMsg alm_defer_member_posi; 

    /**
     * 客户资金对象列表，无表示0 2n 0-all
     */
    public ArrayListMsg alm_member_capital; 

    /**
     * 客户手续费对象列表，无表示0 2n 0-all
     */
    public ArrayListMsg alm_fee_summary; 

    /**
     * 客户当日应收应付款对象列表，无表示0 2n 0-all
     */
    public ArrayListMsg alm_settle_summary; 

    /** 
     * 客户资金状况信息
     */
    public RspT6704()
    {
        oper_flag  = 0;
        // All five lists are created empty here, never null. A reply with none of a kind leaves
        // that list with zero entries, matching the "0 means none" note.
        alm_forward_member_posi = new ArrayListMsg();
        alm_defer_member_posi = new ArrayListMsg();
        alm_member_capital = new ArrayListMsg();
        alm_fee_summary = new ArrayListMsg();
        alm_settle_summary = new ArrayListMsg();
    }        	
}
