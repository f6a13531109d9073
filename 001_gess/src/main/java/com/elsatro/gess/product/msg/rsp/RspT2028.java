package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 重发销户申请 交易类型：2028
 */
public class RspT2028 extends RspBase {

	/** 操作标志 */
	public int oper_flag;
}
