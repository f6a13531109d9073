package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * Request body for T1931; oper_flag defaults to 0 and search_info to "".
 */
public class ReqT1931 extends ReqBase {
    public int oper_flag = 0 ;
    public String search_info = "" ;                        //搜索信息: 异常级别 操作人员: OPERID, 操作机构: BRANCH_ID
  
}
