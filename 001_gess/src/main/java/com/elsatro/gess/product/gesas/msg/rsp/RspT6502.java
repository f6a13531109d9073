package com.elsatro.gess.product.gesas.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 未付收提货确认应答报文
 * @file RspT6502.java
 */

public class RspT6502 extends RspBase {

    /**
     * 是否成功 1bit
     */
    public int oper_flag; 

    /**
     * GESS流水号 16C
     */
    public String gess_local_sheet_no; 

    /**
     * 提货流水号 12C
     */
    public String sheet_no; 

    /**
     * 客户号 16C
     */
    public String cust_id; 

    /**
     * 提货申请状态 1C
     */
    public String stat; 

    /**
     * oper_flag starts at 0 and the four strings start empty, so no field is null.
     */
    public RspT6502()
    {
        oper_flag       		= 0;
        gess_local_sheet_no 	= ""; 
        sheet_no    			= ""; 
        cust_id         		= ""; 
        stat                	= ""; 
    }        	
}
