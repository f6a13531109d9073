package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 委托查询 交易类型：4070
 */
public class RspT4070 extends RspBase {

	/** 操作标志 */
	public int oper_flag;
    /** 委托查询结果 */
    public ArrayListMsg alm_result = new ArrayListMsg();
}
