package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 会员保证金事后划转交易类型：3037
 */
public class RspT3037 extends RspBase {

	/** 操作标志 */
	public int oper_flag;

}
