package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 客户开户费设定
 *
 * @MStype=T9092
 * @MSsubSys=Product
 */
public class ReqT9092 extends ReqBase {
    /**
     * 0-新增，1-修改，2-删除，3-查询
     *
     * @MSformat-%6d
     */
    public int oper_flag = 0;
    /**
     * 见内部参数类型
     *
     * @MSformat-%6s
     */
    public String acct_type = "";
    /**
     * 机构代码
     *
     * @MSformat-%6s
     */
    public String branch_id = "";
    /**
     * 客户等级：即报价类型
     *
     * @MSformat-%10s
     */
    public String grade_id = "";
    /**
     * 开户费（元）
     *
     * @MSformat-%8.2f
     */
    public double open_fare = 0;
    /**
     * 交易所手续费分成
     *
     * @MSformat-%8.5f
     */
    public double bourse_rate = 0;
    /**
     * 席位分成
     *
     * @MSformat-%8.5f
     */
    public double member_rate = 0;
    /**
     * 机构自用比例
     *
     * @MSformat-%8.5f
     */
    public double branch_self_rate = 0;
}
