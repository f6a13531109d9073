package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述: 签退 T7002
 *
 * 文件名称: RspT7002.java
 */
public class RspT7002 extends RspBase {
	
	/**
	 * 操作标志
	 */
	public int oper_flag = 0;
}
