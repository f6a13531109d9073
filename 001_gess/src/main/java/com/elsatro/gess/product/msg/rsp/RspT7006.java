package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述:T7006-更新用户线路状态
 *
 * 文件名称: RspT7006.java
 */
public class RspT7006 extends RspBase {
	
	/**
	 * 操作标志
	 */
	public int oper_flag = 0;
}
