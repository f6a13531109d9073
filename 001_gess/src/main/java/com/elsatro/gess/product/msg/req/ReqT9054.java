package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 超仓均分限额算法设置
 *
 * @MStype=T9054
 * @MSsubSys=Product
 */
public class ReqT9054 extends ReqBase {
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
     * 账户类型
     *
     * @MSformat-%6s
     */
    public String acct_type = "";
    /**
     * 客户等级标识
     *
     * @MSformat-%20s
     */
    public String grade_id = "";
    /**
     * 是否参与超仓均分计算控制标志: 0-均分，1-当前保证金占比
     *
     * @MSformat-%1s
     */
    public String over_flag = "";
    /**
     * 取值0～100
     * 收银设定最大金额
     *
     * @MSformat-%16.2f
     */
    public String max_amount = "";
}
