package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

/**
 * Request body for T2030; the field comment gives 22; alm_acct_no_list starts empty, not null.
 */
public class ReqT2030 extends ReqBase {
    public int oper_flag = 0 ;   // operator flag 22 update first deposit driver
    public ArrayListMsg alm_acct_no_list = new ArrayListMsg() ; // account no list
    public String open_channel = "" ;  // 开户渠道
}
