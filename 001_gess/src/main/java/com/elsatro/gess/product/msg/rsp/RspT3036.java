package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 第三方资金划转撤销申请 交易类型：3036
 */
public class RspT3036 extends RspBase {

	/** 操作标志 */
	public int oper_flag;

}
