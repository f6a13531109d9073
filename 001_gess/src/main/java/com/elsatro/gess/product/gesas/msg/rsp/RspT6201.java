package com.elsatro.gess.product.gesas.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 资金划拨申请应答报文
 * @file RspT6201.java
 */

public class RspT6201 extends RspBase {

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
     * oper_flag starts at 0 and both serial strings start empty, so no field is null.
     */
    public RspT6201()
    {
    	oper_flag = 0;
    	gess_exch_date="";
    	gess_serial_no = "";
    }
}
