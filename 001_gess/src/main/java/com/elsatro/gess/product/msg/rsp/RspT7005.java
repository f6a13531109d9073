package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述:T7005-系统状态检测
 *
 * 文件名称: RspT7005.java
 */
public class RspT7005 extends RspBase {
	
	/**
	 * 操作标志
	 */
	public int oper_flag = 0;
	
	/**
	 * 检测结果
	 */
	public String check_result = "";
}
