package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述: T8002-更新通知公告
 *
 * 文件名称: RspT8002.java
 */
public class RspT8002 extends RspBase {
	
	/**
	 * 操作标志
	 */
	public int oper_flag = 0;
}
