package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 按客户类型查持仓 交易类型：3017
 */
public class RspT3017 extends RspBase {

	/** 操作标志 */
	public int oper_flag;
	
    /** 客户账户各种类型持仓，对象为ArrayListMsg<String> */
    public ArrayListMsg alm_custtype_list = new ArrayListMsg();
}
