package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 入金录入、修改 交易类型：3012
 */
public class RspT3012 extends RspBase {

	/** 操作标志 */
	public int oper_flag;
}
