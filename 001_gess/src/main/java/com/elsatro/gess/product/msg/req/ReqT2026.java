package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

/**
 * Request body for T2026 base info updates; the field comment gives 16.
 */
public class ReqT2026 extends ReqBase {
    public int oper_flag = 0 ;                              // operator flag 16 update base info
    public ArrayListMsg alm_acct_no_list = new ArrayListMsg() ;   // account no list
    public String new_branch_id = "" ;               // branch id
    
    /**
     * These two flags are strings, not booleans; they default to "".
     */
    public String is_modify_broker = "" ;           // is modify broker
    public String is_modify_grade = "" ;            // is modify grade
    public String new_grade_id = "" ;               // grade id
    
    /**
     * Both lists start empty, not null.
     */
    public ArrayListMsg alm_cust_type_list = new ArrayListMsg() ;   // cust type list
    public ArrayListMsg alm_broker_list = new ArrayListMsg() ; // broker list
}
