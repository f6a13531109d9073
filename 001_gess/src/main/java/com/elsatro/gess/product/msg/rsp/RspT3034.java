package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 存管提取保证金查询 交易类型：3034
 */
public class RspT3034 extends RspBase {

	/** 操作标志 */
	public int oper_flag;
    /** 存管流水号 */
    public String b_serial_no = "";

    /** 客户代码 */
    public String cust_id = "";

    /** 客户帐号 */
    public String acct_no = "";

    /** 客户简称 */
    public String cust_name = "";

    /** 流水日期 */
    public String exch_date = "";

    /** 发生金额 */
    public double amount = 0.0;

    /** 交易方向 0-存入，1-提出 */
    public String trans_type = "";

    /** 操作员 */
    public String teller_id = "";

    /** 操作员名称 */
    public String teller_name = "";

    /** 撤单时间 */
    public String draw_time = "";

	/** 第三方存管出入金流水 */
    public ArrayListMsg alm_bao_ocma_capital_list = new ArrayListMsg();
}
