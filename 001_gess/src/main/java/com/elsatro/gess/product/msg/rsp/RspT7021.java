package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述: T7021-对账记录确认
 *
 * 文件名称: RspT7021.java
 */
public class RspT7021 extends RspBase {
	
	/**
	 * 操作标志
	 */
	public int oper_flag = 0;
}
