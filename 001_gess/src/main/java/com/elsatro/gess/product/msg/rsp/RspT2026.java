package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 销户申请 交易类型：2026
 */
public class RspT2026 extends RspBase {

	/** 操作标志 */
	public int oper_flag;
}
