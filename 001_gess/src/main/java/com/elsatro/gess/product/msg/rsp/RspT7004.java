package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述:T7004-修改用户密码
 *
 * 文件名称: RspT7004.java
 */
public class RspT7004 extends RspBase {
	
	/**
	 * 操作标志
	 */
	public int oper_flag = 0;
}
