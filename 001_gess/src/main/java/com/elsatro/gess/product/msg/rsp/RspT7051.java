package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 类功能描述: T7051-发送会员信息（含接口地址）至交易平台
 *
 * 文件名称: RspT7051.java
 */
public class RspT7051 extends RspBase {
	
	/**
	 * 操作标志
	 */
	public int oper_flag = 0;
}
