package com.elsatro.gess.product.gesas.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 银行出入金请求报文
 */
public class ReqT6301 extends ReqBase {

    /** 操作标识 */
    public int oper_flag = 0;

    /** 业务类型 */
    public String f_busi_type = "";

    /** 交易日期 */
    public String exch_date = "";

    /** 交易账户 */
    public String cust_id = "";

    /** 业务通道 */
    public String access_way = "";

    /** 交易金额 */
    public double exch_bal = 0;

    /** 摘要 */
    public String remark = "";

    /** 核心系统日期 */
    public String bk_plat_date = "";

    /** 核心系统流水 */
    public String bk_seq_no = "";

    /** 核心系统返回码 */
    public String bk_rsp_code = "";

    /** 核心系统返回信息 */
    public String bk_rsp_msg = "";

}
