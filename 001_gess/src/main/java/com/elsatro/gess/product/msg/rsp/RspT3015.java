package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 间接退款录入/修改 交易类型：3015
 */
public class RspT3015 extends RspBase {

	/** 操作标志 */
	public int oper_flag;
    /** 间接退款信息 */
    public ArrayListMsg alm_inte_list = new ArrayListMsg();
}
