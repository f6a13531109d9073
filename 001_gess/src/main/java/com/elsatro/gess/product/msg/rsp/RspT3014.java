package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 按客户账号查保证金 交易类型：3014
 */
public class RspT3014 extends RspBase {

	/** 操作标志 */
	public int oper_flag;
    /** 客户账号   */
    public String acct_no = "";

    /** 客户代码   */
    public String cust_id = "";

    /** 客户简称   */
    public String cust_abbr = "";

    /** 可用余额   */
    public double can_use_cash = 0.0;

    /** 基础保证金   */
    public double base_margin = 0.0;

    /** 客户基础保证金 */
    public HashtableMsg htm_base_margin_list = new HashtableMsg();
}
