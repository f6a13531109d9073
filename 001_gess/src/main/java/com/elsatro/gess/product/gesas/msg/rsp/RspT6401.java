/*
 * Response to placing an order: a success flag plus three identifiers, namely the client serial
 * number, the local order number and the GESS serial number.
 */
package com.elsatro.gess.product.gesas.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 委托(下单/持仓)应答报文
 *
 */

public class RspT6401 extends RspBase{
	/**
	 * 是否成功
	 */
    public int oper_flag; 

    /**
     * EISS流水号
     */
    public String client_serial_no ;
    
    /**
     * 本地委托号
     */
    public String gess_local_order_no ; 

    /**
     * GESS流水号
     */
    public String gess_serial_no ;
 
    public RspT6401()
    {
    	// All three identifiers start as empty strings.
    	oper_flag = 0;
    	client_serial_no="";
    	gess_local_order_no ="";
    	gess_serial_no ="";
    }     
}
