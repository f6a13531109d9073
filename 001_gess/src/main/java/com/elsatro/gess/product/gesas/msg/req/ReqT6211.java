/*
 * Request that carries a list of account numbers together with one new grade id to set on them.
 */
package com.elsatro.gess.product.gesas.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

/**
 * 账户等级设置
 */
public class ReqT6211 extends ReqBase {

    public int oper_flag = 0;

    /** 账户号码列表 */
    public ArrayListMsg alm_acct_no_list = new ArrayListMsg();

    /** 新用户等级 */
    public String new_grade_id = "";
}
