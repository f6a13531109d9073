package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 保证金控制策略设置
 *
 * @MStype=T9055
 * @MSsubSys=Product
 */
public class ReqT9055 extends ReqBase {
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
     * 账户类型，见附录1
     *
     * @MSformat-%6s
     */
    public String acct_type = "";
    /**
     * 客户等级标识
     *
     * @MSformat-%10s
     */
    public String grade_id = "";
    /**
     * 品种代码
     *
     * @MSformat-%10s
     */
    public String variety_id = "";
    /**
     * 正整数
     * 最大保证金：收银设定最大金额
     *
     * @MSformat-%16.2f
     */
    public String max_amount = "";

}
