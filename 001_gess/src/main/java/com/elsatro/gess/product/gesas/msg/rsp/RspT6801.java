/*
 * Response to a transfer request: a success flag and one list of results.
 */
package com.elsatro.gess.product.gesas.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 转账请求应答报文
 * @file RspT6801.java
 */

public class RspT6801 extends RspBase {

    /**
     * 操作成功标志 1bit
     */
    public int oper_flag; 

	/**
	 * 列表结果 2n(0-all)
	 */
	public ArrayListMsg alm_result;
public RspT6801()
	{
		oper_flag		= 0;

		// The list starts empty, so a reply with no results still holds a non-null list.
		alm_result = new ArrayListMsg();
	}

}
