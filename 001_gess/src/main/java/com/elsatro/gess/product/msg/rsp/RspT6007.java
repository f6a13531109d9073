package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述: T6007-上传用户账号信息
 *
 * 文件名称: RspT6007.java
 */
public class RspT6007 extends RspBase {

	/**
	 * 操作标志
	 */
	public int oper_flag = 0;
}
