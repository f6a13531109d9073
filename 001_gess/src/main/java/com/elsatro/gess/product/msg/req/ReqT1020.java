/*
 * Account query whose six qry_* String switches each start at "0" and choose which sections to
 * request, while is_check_stat starts at "1". acct_no names the account.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT1020 extends ReqBase {
    public int oper_flag = 0 ;   // 操作标志：0=查询全部，1=查询一个
    public String acct_no = ""  ;   // 资金帐号客户代码二选一填
    public String qry_cust_info = "0";   // 是否查询客户资料
    public String qry_fund = "0";   // 是否查询资金
    public String qry_storage = "0";   // 是否查询仓单
    public String qry_forward = "0" ;   // 是否查询远期类持仓
    public String qry_defer = "0";   // 是否查询延期类持仓
    public String qry_surplus = "0";   // 是否查询盈亏统计
    public String is_check_stat = "1" ;  //是否检查状态
}
