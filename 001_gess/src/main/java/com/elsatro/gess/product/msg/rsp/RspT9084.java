package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * <p>Description: 仓单保证金/手续费模板细项删除</p>
 * <p>Function Name: 仓单保证金/手续费模板细项删除</p>
 */
public class RspT9084 extends RspBase {
	public int oper_flag;//操作标志
	/**
	 * The response carries only the operation flag, which starts at 0.
	 */
	public RspT9084() {
		oper_flag = 0;
	}
}
