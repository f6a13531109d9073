/*
 * Response for transaction type 3035, adding the fields of one entered third-party fund transfer
 * record to those inherited from RspBase.
 */
package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 第三方资金划转记录录入 交易类型：3035
 */
public class RspT3035 extends RspBase {

	/** 操作标志 */
	public int oper_flag;
	/** 流水号  */
    public String b_serial_no = "";
    /** 客户代码  */
    public String cust_id = "";
    /** 交易日期  */
    public String exch_date = "";
    /** 发生金额  */
    public double amount = 0.0;
    /** 交易方向  */
    public String trans_type = "";
    /** 账户类型  */
    public String account_type = "";
    /** 备注  */
    public String memo = "";
    /** 发送标志  */
    public String send_flag = "";

    /**
     * Starts empty like the other text fields, so reading it before it is set gives an empty
     * string rather than null.
     */
    public String dotx_date = "";

}
