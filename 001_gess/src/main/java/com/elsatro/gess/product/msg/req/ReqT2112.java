package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * Request body for T2112; the field comment gives 12.
 */
public class ReqT2112 extends ReqBase {
    public int oper_flag = 0 ;   // operator flag :12
    public String acct_no = "" ;   // acct no
    public String cust_id = "" ;   // cust id
    public String bank_no = "" ;   // bank no
    public String account_no = "" ;   // account no
    public String branch_id = "" ;
    public String grade_id = "" ;
}
