package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 个人客户开户资料 交易类型：2111
 */
public class RspT2111 extends RspBase {

	/** 操作标志 */
	public int oper_flag;
    /** 客户账号 */
    public String acct_no = "";

    /** 客户代码 */
    public String cust_id = "";
}
