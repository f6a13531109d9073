/*
 * Response to a single-customer reversal: a success flag, the GESS date-sequence and serial
 * number, and the reversed amount, which is held as text rather than a number.
 */
package com.elsatro.gess.product.gesas.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 *单一客户资金冲正报文
 * @file RspT6206.java
 */

public class RspT6206 extends RspBase {

    /**
     * 是否成功 1bit
     */
    public int oper_flag; 

    /**
     * GESS流水日变序号 5N
     */
    public String gess_exch_date; 

    /**
     * GESS流水号 16N
     */
    public String gess_serial_no; 

    /**
     * 冲正金额 32.2
     */
    public String out_bal; 
    
    /** 
     * 资金冲正报文
     */
    public RspT6206()
    {
        // All strings start empty, not null.
        oper_flag = 0;
        gess_exch_date = "";
        gess_serial_no = "";
        out_bal = "";
    }          
}
