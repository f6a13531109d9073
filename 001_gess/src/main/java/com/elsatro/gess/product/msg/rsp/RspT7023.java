package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述: T7023-更新会员记录状态
 *
 * 文件名称: RspT7023.java
 */
public class RspT7023 extends RspBase {
	
	/**
	 * 操作标志
	 */
	public int oper_flag = 0;
}
