/*
 * Response to confirming a started withdrawal, holding only a success flag set to 0.
 */
package com.elsatro.gess.product.gesas.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 单一客户出金发起确认报文
 * @file RspT6210.java
 */

public class RspT6210 extends RspBase {

    /**
     * 是否成功 1bit
     */
    public int oper_flag; 

	public RspT6210()
	{
		oper_flag = 0;
	}	
}
