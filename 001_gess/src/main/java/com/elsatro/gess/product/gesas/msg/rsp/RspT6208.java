/*
 * Response to amending a customer withdrawal, holding only a success flag set to 0.
 */
package com.elsatro.gess.product.gesas.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 单一客户出金修改报文
 * @file RspT6208.java
 */

public class RspT6208 extends RspBase {

    /**
     * 操作成功标志 1bit
     */
    public int oper_flag; 

	public RspT6208()
	{
		oper_flag = 0;
	}	
}
