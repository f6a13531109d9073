package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述: 签到 T7001
 *
 * 文件名称: RspT7001.java
 */
public class RspT7001 extends RspBase {
	
	/**
	 * 操作标志
	 */
	public int oper_flag = 0;
}
