package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 个人密码修改 交易类型：2021
 */
public class RspT2021 extends RspBase {

	/** 操作标志 */
	public int oper_flag;
}
