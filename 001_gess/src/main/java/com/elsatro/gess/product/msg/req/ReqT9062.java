package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 交割转移设置
 *
 * @MStype=T9062
 * @MSsubSys=Product
 */
public class ReqT9062 extends ReqBase {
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
     * 股票代码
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
    /**
     * 是否允许交割标志：0-允许，1-不允许 (收市交割时不允许交割的客户直接作废掉，不允许转存)
     *
     * @MSformat-%1s
     */
    public String is_allow = "";
}
