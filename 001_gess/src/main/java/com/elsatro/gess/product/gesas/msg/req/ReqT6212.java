/*
 * Request for a fee-reduction setting on a list of accounts, carrying the custom fare model id and
 * the reduction fare model id.
 */
package com.elsatro.gess.product.gesas.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

/**
 * 减免佣金定义列表
 */
public class ReqT6212 extends ReqBase {

    public int oper_flag = 0;

    /** 账户号码列表 */
    public ArrayListMsg alm_acct_no_list = new ArrayListMsg();

    /** 自定义费率ID */
    public String b_fare_model_id = "";

    /** 减免佣金定义中的费率ID */
    public String m_fare_model_id = "";
}
