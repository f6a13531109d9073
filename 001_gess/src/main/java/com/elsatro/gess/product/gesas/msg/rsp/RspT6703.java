/*
 * Response to a statement update request, holding only a success flag set to 0.
 */
package com.elsatro.gess.product.gesas.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 每日对帐单更新请求
 * @file RspT6703.java
 */

public class RspT6703 extends RspBase {

    /**
     * 是否成功 1bit
     */
    public int oper_flag; 

	public RspT6703()
	{
		oper_flag = 0;
	}		
}
