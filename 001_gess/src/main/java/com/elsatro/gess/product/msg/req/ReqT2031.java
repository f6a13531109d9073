package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * Request body for T2031; the field comment gives 13 as the sub query.
 */
public class ReqT2031 extends ReqBase {
    public int oper_flag = 0;                   // operator flag=13 account sub query
    public String acct_no  = "" ;               // account no
    /**
     * The fields below describe the new account being checked, not acct_no.
     */
    public String new_account_no = "" ;         // exist new account no
    public String acct_type = "" ;              // exist new account no's account type
    public String cert_type_id = "" ;           // exist new account no's cert type
    public String cert_num = "" ;               // exist new account no's cert num
    public String grade_id = "";                // exist new account no's grade id
}
