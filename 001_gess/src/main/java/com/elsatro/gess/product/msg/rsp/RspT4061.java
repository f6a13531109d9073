package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 期转现申请 交易类型：4061
 */
public class RspT4061 extends RspBase {

	/** 操作标志 */	
	public int oper_flag; 
}
