package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

/**
 * Request body for T2035; the field comment gives 20 for add allot.
 */
public class ReqT2035 extends ReqBase {
    public int oper_flag = 0 ;   // operator flag 20 add allot
    public String branch_id = "" ;   // branch id
    public String cust_type_id = "" ;   // customer type id
    public String cust_id = "" ;   // customer id
    public String acct_no = "" ;   // account no
    /**
     * Both lists start empty, not null, alongside the single acct_no key.
     */
    public ArrayListMsg alm_acct_no_list = new ArrayListMsg() ;   // account no list
    public ArrayListMsg alm_fare_allot_list = new ArrayListMsg() ;   // fare shared list
}
