package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * Request body for T2012; per the field comment, oper_flag 0 queries and 1 checks that the given
 * values exist.
 */
public class ReqT2012 extends ReqBase {
    public int oper_flag = 0 ;                              // operator flag: 0 query, 1 check string exists
    public String acct_no = "" ;                            // account no
    public String cust_abbr = "" ;                          // customer abbr-name
    public String cert_type_id = "" ;                       // cert type id
    /**
     * Both exec_cert_num and bank_no/account_no are optional keys; unset ones stay "".
     */
    public String exec_cert_num = "" ;                      // execute cert number
    public String bank_no = "" ;                            // open bank no
    public String account_no = "" ;                         // inter account no
}
