/*
 * Query request carrying an operation flag that starts at 0 and a dictionary type string that
 * starts empty.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT1001 extends ReqBase {
    public int oper_flag = 0 ;                     // 操作标志,0=查询全部,1=查询单个
    public String code_type = ""  ;                // 字典类型定义
}
