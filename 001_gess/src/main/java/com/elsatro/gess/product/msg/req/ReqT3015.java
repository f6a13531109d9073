/*
 * Query filter by account type, withdrawal branch, customer type, customer and account.
 * alm_inte_acct_no is a new empty ArrayListMsg created with each request, so it never starts null.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

public class ReqT3015 extends ReqBase {
    public int oper_flag = 0  ;                         // 操作标志,0=查询全部,1=查询单个
    
    public String acct_type = "";                       // 账户类型，必填
    public String branch_id = "";                        // 出金机构
    public String cust_type_id = "";                    // 客户类别 必填
    public String cust_id = "";                         // 客户编码  
    public String acct_no = "" ;                        //账号 
    public ArrayListMsg alm_inte_acct_no = new ArrayListMsg();       // 客户内部账号
}
