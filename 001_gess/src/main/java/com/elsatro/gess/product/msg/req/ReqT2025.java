package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

/**
 * Request body for T2025 fare model updates; the field comment gives 15.
 */
public class ReqT2025 extends ReqBase {
    public int oper_flag = 0 ;   // operator flag 15 update match fare model
    /**
     * Starts as an empty list; the scalar fields after the blank line are described as query keys.
     */
    public ArrayListMsg alm_acct_no_list = new ArrayListMsg() ;   // account no list
    public String b_fare_model_id = "" ;   // bank fare model id
    public String m_fare_model_id = "" ;   // match fare model id
    public String acct_type = "" ;   // acct type
    public String branch_id = "" ;   // branch id
    public String grade_id = "" ;   // grade id
    
    public String acct_no = "" ;   // account no
    /**
     * The comment marks this as used for query.
     */
    public String cust_type_id = "" ;   // customer type id for query
}
