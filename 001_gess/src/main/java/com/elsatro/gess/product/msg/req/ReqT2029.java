package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

/**
 * Request body for T2029 margin formula updates; the field comment gives 21; the list starts
 * empty.
 */
public class ReqT2029 extends ReqBase {
    public int oper_flag = 0 ;                              // operator flag 21 update margin formula
    public ArrayListMsg alm_acct_no_list = new ArrayListMsg() ;   // account no list
    public String new_grade_id = "" ;               // margin formula grade id
}
