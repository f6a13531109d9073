package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 品种限仓参数设定
 *
 * @MStype=T9052
 * @MSsubSys=Product
 */
public class ReqT9052 extends ReqBase {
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
     * 客户等级标识
     *
     * @MSformat-%20s
     */
    public String grade_id = "";
    /**
     * 净值控制标志：1-资金限仓，2-品种限仓，3-品种资金限仓，4-资金品种限仓
     *
     * @MSformat-%1s
     */
    public String check_flag = "";
}
