/*
 * Request holding only an account number beside an operation flag starting at 0.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT2040 extends ReqBase {
    public int oper_flag = 0 ;          // operator flag=23-query
    public String acct_no = "" ;        // account no
}
