package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * <p>Description: 非交易所合约保证金/手续费模板细项删除</p>
 * <p>Function Name: 非交易所合约保证金/手续费模板细项删除</p>
 */
public class RspT9082 extends RspBase {
	public int oper_flag;//操作标志
	/**
	 * The response carries only the operation flag, which starts at 0.
	 */
	public RspT9082() {
		oper_flag = 0;
	}
}
