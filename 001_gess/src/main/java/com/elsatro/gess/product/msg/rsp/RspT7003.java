package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述:T7003-系统登录重置 
 *
 * 文件名称: RspT7003.java
 */
public class RspT7003 extends RspBase {
	
	/**
	 * 操作标志
	 */
	public int oper_flag = 0;
}
