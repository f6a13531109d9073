package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 间接退款申请录入 交易类型：3016
 */
public class RspT3016 extends RspBase {

	/** 操作标志 */
	public int oper_flag;
    /** 流水记录 */
    public ArrayListMsg alm_inte_list = new ArrayListMsg();
}
