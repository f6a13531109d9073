package com.elsatro.gess.product.gesas.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 银行出入金确认报文
 */
public class ReqT6302 extends ReqBase {

    /** 操作标识 */
    public int oper_flag = 0;

    /** 交易所日期 */
    public String gess_exch_date = "";

    /** 交易所流水 */
    public String gess_serial_no = "";

    /** 核心系统日期 */
    public String bk_plat_date = "";

    /** 核心系统流水 */
    public String bk_seq_no = "";

}
