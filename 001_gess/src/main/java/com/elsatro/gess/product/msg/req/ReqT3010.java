package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * Request body for T3010 fund access; the field comment gives 0/1 for queries and 4 for this
 * operation.
 */
public class ReqT3010 extends ReqBase {
    public int oper_flag = 0  ;      // 操作标志 //0=查询全部,1=查询单个 4->T3010
    public String serial_no = "";    // 流水号
    public String acct_no = "";      // 资金账号
    public String access_way = "";   // 存取方式
    public String acct_stat = "";    // 资金帐号状态
    /**
     * Amount is a double defaulting to 0.0, so an unset amount reads as zero.
     */
    public double exch_bal = 0.0;    // 期货发生金额
    public String remark = ""  ;     // 摘要
    public String cust_id = "" ;     // 客户编码
    public String cust_abbr = "" ;   // 客户名称
    public String branch_id = "" ;   // 所属机构
    public String c_status ="" ;     // 客户状态
    public String o_teller_id = "" ; // 操作员
    public String account_no = "" ;  // 银行账号
    public String open_bank_name = "" ; // 账号归属银行
    /**
     * The fund password travels as a plain String field.
     */
    public String fund_pwd = "" ;       // 资金密码
    public String check_msg = "" ;      // 核对信息
}
