package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 客户修改申请 交易类型：2013
 */
public class RspT2013 extends RspBase {

	/** 操作标志 */
	public int oper_flag;
}
