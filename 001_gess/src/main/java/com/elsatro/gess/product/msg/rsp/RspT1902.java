package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 恢复冻结的资金
 *
 * @MStype=T1902
 * @MSsubSys=Product
 */
public class RspT1902 extends RspBase {

    /**
     * oper_flag 0
     *
     * @MSformat-%6d
     */
    public int oper_flag = 0;
}
