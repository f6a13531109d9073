package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 确认单查询 交易类型：2201
 */
public class RspT2201 extends RspBase {

	/** 操作标志 */
	public int oper_flag;
    /** 确认单日期 */
    public String affirm_date = "";
}
