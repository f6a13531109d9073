/*
 * Request linking a product code to a variety code by sequence number with a pricing difference;
 * diff_amt is the only numeric value field.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT1005 extends ReqBase {
    public int oper_flag = 0;             // 操作标志,0=查询全部,1=查询单个
    public String prod_code =  "";        // 商品代码
    public String seq_no ="";             // 序号
    public String variety_id ="";         // 商品编码
    public double  diff_amt   =0.0;       // 计价差额
}
