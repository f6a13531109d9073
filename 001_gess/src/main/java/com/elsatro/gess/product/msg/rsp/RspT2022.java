package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 吊户基金账号 交易类型：2022
 */
public class RspT2022 extends RspBase {

	/** 操作标志 */
	public int oper_flag;
}
