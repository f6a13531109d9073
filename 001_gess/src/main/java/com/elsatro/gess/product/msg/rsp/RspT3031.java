package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 第二方OCMA查询，平仓查询交易类型：3031
 */
public class RspT3031 extends RspBase {

	/** 操作标志 */
	public int oper_flag;
    /** 出入金流水 */
    public ArrayListMsg alm_capital_list = new ArrayListMsg();

    /** 出入金明细流水 */
    public ArrayListMsg alm_capital_detail_list = new ArrayListMsg();
}
