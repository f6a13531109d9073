package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 委托查询处理结果查询 交易类型：4073
 */
public class RspT4073 extends RspBase {

	/** 操作标志 */
	public int oper_flag;
    /** 委托日期 */
    public String exch_date = "";

    /** 委托序号 */
    public String seq_no = "";

    /** 账号 */
    public String acct_no = "";

    /** 投资者编码 */
    public String exch_code = "";

    /** 产品代码 */
    public String prod_code = "";

    /** 委托价格 */
    public double entr_price = 0.0;

    /** 委托数量 */
    public int entr_amt = 0;

    /** 委托类型 */
    public String send_type = "";

    /** 委托状态 */
    public String send_stat = "";

    /** 自动发送开始时间 */
    public String auto_send_time_s = "";

    /** 自动发送结束时间 */
    public String auto_send_time_e = "";

    /** 自动发送开始状态 */
    public String auto_send_stat_s = "";

    /** 自动发送终止状态 */
    public String auto_send_stat_t = "";

    /** 自动发送方式 */
    public String auto_send_way = "";

    /** 自动发送比较方式 */
    public String auto_send_comp = "";

    /** 自动发送价格 */
    public double auto_send_price = 0.0;

    /** 查询结果 */
    public ArrayListMsg alm_result_list = new ArrayListMsg();
    
    /** 试买试卖提金时间 */
    public String try_m_exch_time = "";
}
