/*
 * Fund transfer request between two accounts. It holds the source and target account and branch,
 * the amount as a double starting at 0.0, a remark, a settlement date and a sequence number, and
 * the Strings start empty.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT3011 extends ReqBase {
    public int oper_flag = 0  ;              // 操作标志 5 ->T3011
    public String out_acct_no = "";          // 过户转出方资金帐号
    public String in_acct_no = "";           // 过户转入方资金帐号
    public String out_branch_id = "";        // 过户转出方机构
    public String in_branch_id = "";         // 过户转入方机构
    public double transfer_bal = 0.0;        // 转账金额
    public String remark = ""  ;             // 摘要    
    public String exch_date = "" ;           //交收日期
    public String seq_no = "";                //序号
}
