/*
 * Product request fields on top of ReqBase: code and name, classification, price tick and limit
 * prices, activation flag, units and market. oper_flag starts at 0, the strings start empty, and
 * the four double fields start at 0.0.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqT1002 extends ReqBase {
    public int oper_flag = 0 ;                     // 操作标志,0=查询全部,1=查询单个
    public String prod_code = "" ;                 // 产品代码
    public String prod_name = "" ;                 // 产品名称
    public String variety_type = "" ;              // 商品分类
    public String variety_id  = "" ;               // 商品编码
    /**
     * Assigned the int literal 0, which widens to 0.0 like the other double fields.
     */
    public double tick        =  0;                // 最小变动价位
    public double upper_limit_value = 0.0;         // 涨板价位
    public double lower_limit_value = 0.0 ;        // 跌板价位          
    public String active_flag = "";                // 激活标志
    public String exch_unit = "";                  // 产品交易单位
    public double measure_unit =0.0;                 // 产品计量单位
    public String market_id  = "";                 // 市场编码
}
