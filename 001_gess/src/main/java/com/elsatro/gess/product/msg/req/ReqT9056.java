package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 取款控制策略设置
 *
 * @MStype=T9056
 * @MSsubSys=Product
 */
public class ReqT9056 extends ReqBase {
    /**
     * 0-新增，1-修改，2-删除，3-查询
     *
     * @MSformat-%6d
     */
    public int oper_flag = 0;
    /**
     * 5
     * 客户账号
     *
     * @MSformat-%18s
     */
    public String acct_no = "";
    /**
     * 15
     * 账户类型，见附录1
     *
     * @MSformat-%6s
     */
    public String acct_type = "";
    /**
     * 16
     * 客户等级标识
     *
     * @MSformat-%20s
     */
    public String grade_id = "";
    /**
     * 正数
     * 单笔取款额度：单笔可取上限
     *
     * @MSformat-%16.2f
     */
    public String one_limit_amount = "";
    /**
     * 正数
     * 单日累计取款额度：日可取上限
     *
     * @MSformat-%16.2f
     */
    public String day_limit_amount = "";

}
