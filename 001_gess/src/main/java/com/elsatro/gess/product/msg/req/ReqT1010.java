/*
 * Account query filter by account type and status, branch, grade, customer type, customer, account
 * and broker, plus three String switches. is_contain_sub starts at "1", the include-sub-branches
 * setting, while is_query_normal and is_set_spec_fare start at "0".
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT1010 extends ReqBase {
    public int oper_flag = 0;                  // 操作标志 0=查询全部, 1=查询一个
    public String acct_type = "";              // 账户类型
    public String acct_stat = "";              // 账户状态
    public String branch_id = "";              // 机构编码
    public String is_contain_sub = "1";        // 是否包括下级机构
    public String grade_id = "";	
    public String cust_type_id = "";
    public String cust_id = ""; 
    public String acct_no = "";  
    public String broker_id  = "";             // 中介所（或会员号）
    public String is_query_normal = "0";       // 是否查询正常结算账户
    public String is_set_spec_fare = "0";      // 手续费设置
}
