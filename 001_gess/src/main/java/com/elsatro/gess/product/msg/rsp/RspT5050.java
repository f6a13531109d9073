package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述: T5050-挂失冲减处理
 *
 * 文件名称: RspT5050.java
 */
public class RspT5050 extends RspBase {
	
	/**
	 * 操作标志
	 */
	public int oper_flag = 0;
}
