/*
 * Settlement query for one account on a given date, with both values held as Strings.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT2201 extends ReqBase {
    public int oper_flag = 0 ;   // operator flag 1=query
    public String acct_no = "" ;  // 账户号码
    public String affirm_date = "" ; // 结算查询日期
}
