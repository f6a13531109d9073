/*
 * Password request holding the account and its type plus the old and new values for both the
 * exchange password and the fund password. All six are Strings starting empty.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT2022 extends ReqBase {
    public int oper_flag = 0 ;          // 操作标志 9=修改密码
    
    public String acct_no = "" ;        // 银行账号
    public String acct_type = "" ;      // 账户类型
    public String old_exch_pwd = "" ;   // 旧交易密码
    public String exch_pwd = "" ;       // 交易密码
    public String old_fund_pwd = "" ;   // 旧资金密码
    public String fund_pwd = "" ;       // 资金密码
}
