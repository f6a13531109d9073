package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 对帐标志设置 交易类型：3051
 */
public class RspT3051 extends RspBase {

	/** 操作标志 */
	public int oper_flag;
}
