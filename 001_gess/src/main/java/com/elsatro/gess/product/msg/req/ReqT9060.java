package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 客户交易收费模板设定
 *
 * @MStype=T9060
 * @MSsubSys=Product
 */
public class ReqT9060 extends ReqBase {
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
     * 合约代码
     *
     * @MSformat-%16s
     */
    public String prod_code = "";
    /**
     * 交易场所
     *
     * @MSformat-%6s
     */
    public String exch_code = "";
}
