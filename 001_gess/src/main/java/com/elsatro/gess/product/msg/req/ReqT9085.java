package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

/**
 * 文华资金账户费用设置
 * 更新费率时，若账户标志与交易所代码为空，则默认更新当前全局的账户费率文件；若交易所代码不为空，则更新各个交易所的费率文件里的账户费率；
 *
 * @MStype=T9085
 * @MSsubSys=Product
 */
public class ReqT9085 extends ReqBase {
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
     * 资金账户费用
     *
     * @MSformat-%s
     * @MSmessageClass-com.elsatro.gess.product.data.msg.g5000.MAMacct_fare_info
     */
    public ArrayListMsg alm_acct_fare_info = new ArrayListMsg();

}
