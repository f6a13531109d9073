package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述: T7012-发送业务提交指令
 *
 * 文件名称: RspT7012.java
 */
public class RspT7012 extends RspBase {
	
	/**
	 * 操作标志
	 */
	public int oper_flag = 0;
		
}
