package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

/**
 * Request body for T2027 cust type updates; the field comment gives 17; both lists start empty.
 */
public class ReqT2027 extends ReqBase {
    public int oper_flag = 0 ;                          // operator flag 17 update cust type
    public ArrayListMsg alm_acct_no_list = new ArrayListMsg() ;   // account no list
    public ArrayListMsg alm_cust_type_list = new ArrayListMsg() ;   // cust type list
}
