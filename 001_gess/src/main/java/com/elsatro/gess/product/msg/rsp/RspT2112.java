package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 法人客户开户资料 交易类型：2112
 */
public class RspT2112 extends RspBase {

	/** 操作标志 */
	public int oper_flag;
    /** 返回结果 */
    public ArrayListMsg alm_open_cust_info = new ArrayListMsg();
}
