package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 存管流水查询 交易类型：3033
 */
public class RspT3033 extends RspBase {

	/** 操作标志 */
	public int oper_flag;

    /** 存管银流水号 */
    public String b_serial_no = "";

    /** 客户代码 */
    public String cust_id = "";

    /** 客户简称 */
    public String cust_name = "";

    /** 交易日期 */
    public String exch_date = "";

    /** 交易时间 */
    public String exch_time = "";

    /** 发生金额 */
    public double amount = 0.0;

    /** 交易类型 */
    public String trans_type = "";

    /** 成功失败标志 */
    public String state = "";
    
	/** 存管流水查询结果 */
    public ArrayListMsg alm_bao_ocma_capital_list = new ArrayListMsg();
}
