/*
 * Account request naming an account by code and type; oper_flag starts at 0, not the 11 its
 * comment names.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT2014 extends ReqBase {
    public int oper_flag = 0 ;                  // operator flag: 11 delete
    public String acct_no = "" ;                // 账户代码
    public String acct_type = "" ;              // 账户类型
}
