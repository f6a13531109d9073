/*
 * Response carrying a single integer result flag over RspBase, defaulting to 0.
 */
package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

public class RspT8013 extends RspBase {
	public int oper_flag = 0;

	public RspT8013() {
	}
}
