/*
 * Transfer request for one account with a cash direction flag String and an amount double starting
 * at 0.0.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT3012 extends ReqBase {
    public int oper_flag = 0  ;              // 操作标志 7 ->T3012
    public String acct_no = "";              // 转账银行账号(资金账号)
    public String cash_oper_flag ="";        // 现金流向标志
    public double transfer_bal = 0.0;        // 转账金额
}
