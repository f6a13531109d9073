package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 第三方保证金划转申请 交易类型：3030
 */
public class RspT3030 extends RspBase {

	/** 操作标志 */
	public int oper_flag;
    /** 第三方存管保证金划转流水 */
    public ArrayListMsg alm_bao_draw_list = new ArrayListMsg();
}
