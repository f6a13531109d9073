/*
 * Request whose only own field is an operation flag starting at 0.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT1003 extends ReqBase {
    public int oper_flag = 0 ;                 // 操作标志,0=查询全部,1=查询单个
}
