package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 资金流水查询
 */
public class RspT3011 extends RspBase {

	/** 操作标志 */
	public int oper_flag;
    /** 流水记录 */
    public ArrayListMsg alm_fund_transfer_list = new ArrayListMsg();
}
