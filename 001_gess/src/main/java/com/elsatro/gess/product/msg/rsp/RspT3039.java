package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 存管对账明细查询 交易类型：3039
 */
public class RspT3039 extends RspBase {

	/** 操作标志 */
	public int oper_flag;

    /** 对账日期 */
    public String exch_date = "";
    
    /** 存管流水号 */
    public String b_serial_no = "";
    
    /** 客户代码 */
    public String cust_id = "";
    
    /** 客户姓名 */
    public String cust_name = "";
    
    /** 账户类型 */
    public String account_type = "";
    
    /** 核心交易类型 */
    public String trans_type = "";
    
    /** 核心交易金额 */
    public double amount = 0.0;
    
    /** 存管交易类型 */
    public String mem_trans_type = "";
    
    /** 存管交易金额 */
    public double mem_amount = 0.0;
    
    /** 对账流水差错类型 */
    public String diff_type = "";
    
    /** 对账差错明细 */
    public ArrayListMsg alm_diff_detail = new ArrayListMsg();
}
