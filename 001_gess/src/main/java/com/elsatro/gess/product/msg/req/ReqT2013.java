/*
 * Account status request holding the account code with its old and new status Strings; oper_flag
 * starts at 0, not the 8 its comment names.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT2013 extends ReqBase {
    public int oper_flag = 0 ;                  // operator flag: 8 update
    public String acct_no = "" ;                // 账户编码
    public String old_acct_stat = "" ;          // 账户状态
    public String new_acct_stat = "" ;          // 账户状态
}
