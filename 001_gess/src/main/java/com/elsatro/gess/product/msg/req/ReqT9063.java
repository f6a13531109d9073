package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 出入金限制标识设置
 *
 * @MStype=T9063
 * @MSsubSys=Product
 */
public class ReqT9063 extends ReqBase {
    /**
     * 0-新增，1-修改，2-删除，3-查询
     *
     * @MSformat-%6d
     */
    public int oper_flag = 0;
    /**
     * 客户账号
     *
     * @MSformat-%18s
     */
    public String acct_no = "";
    /**
     * 账户类型：见附录1
     *
     * @MSformat-%6s
     */
    public String acct_type = "";
    /**
     * 客户类别：见附录2
     *
     * @MSformat-%16s
     */
    public String cust_type_id = "";
    /**
     * 通道类别
     *
     * @MSformat-%4s
     */
    public String trans_channel = "";
}
