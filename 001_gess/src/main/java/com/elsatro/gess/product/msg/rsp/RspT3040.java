package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 存管对账进度查询 交易类型：3040
 */
public class RspT3040 extends RspBase {

	/** 操作标志 */
	public int oper_flag;

    /** 交易日期 */
    public String exch_date = "";
    
    /** 当前对账步骤 */
    public String curr_step = "";
    
    /** 对账步骤状态 */
    public String step_state = "";
    
    /** 对账状态 */
    public String check_state = "";
}
