package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * Request body for T2032 print queries; the field comment gives 14; both keys default to "".
 */
public class ReqT2032 extends ReqBase {
    public int oper_flag = 0 ;   // operatror flag: 14 account no print query
    public String branch_id = "" ;   // branch id
    public String print_name = "" ;  // print
}
