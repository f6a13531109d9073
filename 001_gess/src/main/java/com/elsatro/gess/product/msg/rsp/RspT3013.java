package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 入金撤单 交易类型：3013
 */
public class RspT3013 extends RspBase {

	/** 操作标志 */
	public int oper_flag;
}
