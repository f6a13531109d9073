package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * Request body for T3014; the field comment gives 0 for query and 9 for a base margin update.
 */
public class ReqT3014 extends ReqBase {
    public int oper_flag = 0 ;   // 操作标志 //0=查询 9:T3014 修改账户的基础保证金
    public String acct_no = "" ; // 账户编号
    public String branch_id="" ; //所属机构
    public String cust_id="" ;   //客户编码
    public String cust_type_id = "" ; //客户类别
    /**
     * base_margin defaults to 0.0.
     */
    public double base_margin =0.0 ;
}
