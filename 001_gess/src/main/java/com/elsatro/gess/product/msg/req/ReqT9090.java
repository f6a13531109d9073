package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

/**
 * 资金账户费用信息分发
 *
 * @MStype=T9090
 * @MSsubSys=Product
 */
public class ReqT9090 extends ReqBase {

    /**
     * 0-新增，
     * 1-修改，
     * 2-删除，
     * 3-查询
     *
     * @MSformat-%6d
     */
    public int oper_flag = 0;
    /**
     * 下传机构
     *
     * @MSformat-%6s
     */
    public String branch_id = "";
    /**
     * 账户类型:账户类型为0时，收费模板中的账户类型须都为0
     *
     * @MSformat-%6s
     */
    public String acct_type = "";
    /**
     * 收费机构: 即要收该机构的钱，一般为总部
     *
     * @MSformat-%6s
     */
    public String in_branch_id = "";
    /**
     * 是否包含下级机构，1：包含，0:不包含
     *
     * @MSformat-%1s
     */
    public String is_contain_sub = "";

    /**
     * 资金账户费用
     *
     * @MSformat-%s
     * @MSmessageClass-com.elsatro.gess.product.data.msg.g5000.MAMacct_fare_info
     */
    public ArrayListMsg alm_acct_fare_info = new ArrayListMsg();
}
