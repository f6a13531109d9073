package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 再次提交销户申请 交易类型：2027
 */
public class RspT2027 extends RspBase {

	/** 操作标志 */
	public int oper_flag;
}
