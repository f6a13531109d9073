/*
 * Request setting an account's frozen funds, with the amount as a double starting at 0.0.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT3013 extends ReqBase {
    public int oper_flag = 0 ;               // 操作标志 8: -> T3013 修改账户冻结资金
    public String acct_no = "" ;             // 账户代码
    public double fund_forzen =0.0;          // 冻结资金
}
