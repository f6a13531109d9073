/*
 * Response to a batch order cancellation, holding only a success flag initialised to 0.
 */
package com.elsatro.gess.product.gesas.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 *
 委托批量撤单应答报文
 （卖出现货/买入现货）
 @file RspT6403.java
 */

public class RspT6403 extends RspBase {

    public int oper_flag; 

	public RspT6403()
	{
		oper_flag = 0;
	}
}
