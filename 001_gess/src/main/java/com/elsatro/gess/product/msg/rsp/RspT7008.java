package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述:T7008-获得路由表
 *
 * 文件名称: RspT7008.java
 */
public class RspT7008 extends RspBase {
	
	/**
	 * 操作标志
	 */
	public int oper_flag = 0;
	
}
