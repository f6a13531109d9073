package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 第三方存管划转申请详细查询 交易类型：3032
 */
public class RspT3032 extends RspBase {

	/** 操作标志 */
	public int oper_flag;
    /** 本地流水号  */
    public String local_serial_no = "";

    /** 客户代码  */
    public String cust_id = "";

    /** 客户账号  */
    public String acct_no = "";

    /** 客户简称  */
    public String cust_name = "";

    /** 账户类型  */
    public String account_type = "";

    /** 金额  */
    public double amount = 0.0;

    /** 申请日期  */
    public String exch_date = "";

    /** 申请操作员  */
    public String teller_id = "";

    /** 申请操作员姓名  */
    public String teller_name = "";

    /** 申请时间 */
    public String exch_time = "";

    /** 复核操作员 */
    public String check_teller_id = "";

    /** 复核操作员姓名 */
    public String check_teller_name = "";

    /** 复核时间 */
    public String check_time = "";

    /** 复核状态 */
    public String check_state = "";

    /** 发送状态 */
    public String send_state = "";

    /** 发送时间 */
    public String send_time = "";

    /** 存管银流水号 [A][N][52]*/
    public String b_serial_no = "";

    /** 存管全局流水号 [A][N][22]*/
    public String b_send_no = "";

    /** 清算账号标志 */
    public String in_account_flag = "";

    /** 撤单时间 */
    public String cancel_time = "";

    /** 系统返回信息 */
    public String rsp_msg = "";

    /** 存管出入金明细流水 */
    public ArrayListMsg alm_bao_draw_flow_list = new ArrayListMsg();
}
