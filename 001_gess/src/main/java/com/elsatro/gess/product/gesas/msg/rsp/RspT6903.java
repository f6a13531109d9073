/*
 * Response to a base data reset request, holding only a success flag set to 0.
 */
package com.elsatro.gess.product.gesas.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 基础数据请求重置应答报文
 * @file RspT6903.java
 */

public class RspT6903 extends RspBase {

    /**
     * 是否成功 1bit
     */
    public int oper_flag; 

	public RspT6903()
	{
		oper_flag = 0;
	}
}
