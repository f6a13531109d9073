package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

/**
 * 客户持仓浮动盈亏利息计算参数设定
 *
 * @MStype=T9095
 * @MSsubSys=Product
 */
public class ReqT9095 extends ReqBase {
    /**
     * 0-新增，1-修改，2-删除，3-查询
     *
     * @MSformat-%6d
     */
    public int oper_flag = 0;
    /**
     * 账户类型，统一对应，即内部类型
     *
     * @MSformat-%6s
     */
    public String acct_type = "";
    /**
     * 客户持仓浮动盈亏利息计算参数信息列表
     *
     * @MSformat-%s
     * @MSmessageClass-com.elsatro.gess.product.data.msg.g5000.MAMinterest
     */
    public ArrayListMsg alm_interest = new ArrayListMsg();
}
