package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 客户录入申请 交易类型：2014
 */
public class RspT2014 extends RspBase {

	/** 操作标志 */
	public int oper_flag;
}
