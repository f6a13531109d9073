/*
 * Response to a single-customer fund adjustment: a success flag plus six balance figures after the
 * adjustment, all public fields filled in directly by whoever builds the reply.
 */
package com.elsatro.gess.product.gesas.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 单一客户资金升降应答报文
 * @file RspT6205.java
 */

public class RspT6205 extends RspBase {

    /**
     * 是否成功 1bit
     */
    public int oper_flag; 

    /**
     * 调账后余额 15.2
     */
    public double after_curr_bal; 

    /**
     * 调账后可用余额 15.2
     */
    public double after_curr_can_use; 

    /**
     * 调账后可取余额 15.2
     */
    public double after_curr_can_get; 

    /**
     * 调账后保证金基数 15.2
     */
    public double after_base_margin; 

    /**
     * 利息余额 15.2
     */
    public double inte_bal; 

    /**
     * 利息税余额 15.2
     */
    public double inte_tax_bal; 

    public RspT6205()
    {
        // Every field starts at 0, so a reply sent before the figures are filled reports zero
        // balances and a flag of 0.
        oper_flag           = 0;
        after_curr_bal      = 0;
        after_curr_can_use  = 0;
        after_curr_can_get  = 0;
        after_base_margin   = 0;
        inte_bal            = 0;
        inte_tax_bal        = 0;
    }
}
