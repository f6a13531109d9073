/*
 * Request defining pick-up persons for the account acctNo.
 */
package com.elsatro.gess.product.gesas.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

/**
 * 取货人定义列表
 */
public class ReqT6213 extends ReqBase {

    public int oper_flag = 0;

    /** 账号 */
    public String acctNo = "";

    /**
     * The pick-up person entries for that account, held as an ArrayListMsg.
     */
    public ArrayListMsg alm_sub_take_man = new ArrayListMsg();

}
