package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 选择主账户
 * 需要进行SERVER验证
 *
 * @MStype=T2011
 * @MSsubSys=Product
 */
public class RspT2011 extends RspBase {

    /**
     * 用于指示下发的账号信息用于设置主账户还是设置当前账户
     * 0=主账户
     * 1=当前账户
     *
     * @MSformat-%6d
     */
    public int oper_flag = 0;
    /**
     * 下发的账号信息
     *
     * @MSformat-%18s
     */
    public String acct_no = "";
    /**
     * 客户代码
     *
     * @MSformat-%18s
     */
    public String cust_id = "";
}
