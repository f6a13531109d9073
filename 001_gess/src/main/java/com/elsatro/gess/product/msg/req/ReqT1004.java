/*
 * Variety request holding the code, names and abbreviation, classification, pickup minimum and
 * pickup base, unit weight and a destroy status. The two pickup quantities are doubles starting at
 * 0.0, and every other value field is a String starting empty.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT1004 extends ReqBase {
    public int oper_flag = 0;         // 操作标志,0=查询全部,1=查询单个
    public String variety_id = "";              // 商品编码
    public String name = "";                    // 商品名称
    public String abbr = "" ;                  // 商品缩写
    public String variety_type = "";           // 商品分类
    public double  min_pickup  = 0.0;             // 最小提货量
    public double  pickup_base = 0.0;             // 提货基数
    public String weight_unit = "";             // 单重
    public String  destroy_flag = "";          // 销毁业务状态
}
