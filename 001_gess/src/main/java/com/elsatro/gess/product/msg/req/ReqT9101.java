package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 客户机构转移
 *
 * @MStype=T9101
 * @MSsubSys=Product
 */
public class ReqT9101 extends ReqBase {

    /**
     * 0-新增
     * 1-修改
     * 2-删除
     * 3-查询
     *
     * @MSformat-%6d
     */
    public int oper_flag = 0;
    /**
     * 原机构
     *
     * @MSformat-%6s
     */
    public String old_branch_id = "";
    /**
     * 新机构
     *
     * @MSformat-%6s
     */
    public String new_branch_id = "";
}
