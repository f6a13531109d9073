package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 销户撤单 交易类型：2029
 */
public class RspT2029 extends RspBase {

	/** 操作标志 */
	public int oper_flag;
}
