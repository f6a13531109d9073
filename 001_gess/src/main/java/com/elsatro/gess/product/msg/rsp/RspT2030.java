package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 销户复核 交易类型：2030
 */
public class RspT2030 extends RspBase {

	/** 操作标志 */
	public int oper_flag;
}
