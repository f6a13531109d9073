package com.elsatro.gess.product.gesas.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 账户出入金同步请求报文
 */
public class ReqT6702 extends ReqBase {

    /** 操作标识 */
    public int oper_flag = 0;

    /** 交易日期 */
    public String exch_date = "";

    /** 交易账户 */
    public String member_id = "";

    /** 所属分部 */
    public String branch_id = "";

}
