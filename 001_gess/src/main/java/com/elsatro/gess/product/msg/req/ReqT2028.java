package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

/**
 * Request body for T2028 broker updates; the field comment gives 18; both lists start empty.
 */
public class ReqT2028 extends ReqBase {
    public int oper_flag = 0 ;                          // operator flag 18 update matching broker
    public ArrayListMsg alm_acct_no_list = new ArrayListMsg() ;   // account no list
    public ArrayListMsg alm_broker_list = new ArrayListMsg() ;   // broker list
}
