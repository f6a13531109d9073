/*
 * Request for fund transfers out of branch_id on exch_date.
 */
package com.elsatro.gess.product.gesas.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

/**
 * 账户资金划拨请求报文
 */
public class ReqT6703 extends ReqBase {

    /** 操作标识 */
    public int oper_flag = 0;

    /** 交易日期 */
    public String exch_date = "";

    /** 转出分部 */
    public String branch_id = "";

    /**
     * The individual fund adjustment entries of the transfer, held as an ArrayListMsg.
     */
    public ArrayListMsg alm_adjust_fund = new ArrayListMsg();
}
