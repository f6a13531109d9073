package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 第三方存管结束日交易日志 交易类型：3038
 */
public class RspT3038 extends RspBase {

	/** 操作标志 */
	public int oper_flag;
    /** 结束日标识 0-进入存管结束日流程  1-结束存管结束日流程 */
    public String fini_flag = "";

    /** 交易日期 */
    public String exch_date = "";

    /** 交易日交易日志 */
    public ArrayListMsg alm_log_msg = new ArrayListMsg();
}
