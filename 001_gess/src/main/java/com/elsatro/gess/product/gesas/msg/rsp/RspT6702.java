/*
 * Response to a statement data exchange: a success flag and the whole statement file content
 * carried as one string, starting empty.
 */
package com.elsatro.gess.product.gesas.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 每日对帐单数据交换请求
 * @file RspT6702.java
 */

public class RspT6702 extends RspBase {

    /**
     * 是否成功 1bit
     */
    public int oper_flag; 

    /**
     * 每日对帐单文件内容 200c
     */
    public String newxml_file_content; 

	public RspT6702()
	{
	    oper_flag 			= 0;
		
	    newxml_file_content = "";
	}		
}
