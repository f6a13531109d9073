/*
 * Response to resetting a base data temporary file, holding only a success flag set to 0.
 */
package com.elsatro.gess.product.gesas.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 基础数据需求临时文件重置请求报文
 * @file RspT6904.java
 */

public class RspT6904 extends RspBase {

    /**
     * 是否成功 1bit
     */
    public int oper_flag; 

	public RspT6904()
	{
		oper_flag = 0;
	}
}
