package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * Request body for T1901; oper_flag defaults to 0.
 */
public class ReqT1901 extends ReqBase {
    public int oper_flag = 0 ;                         // operator flag 0=modify 暂不用
    public String market_id = "" ;                     // market id
    /**
     * Left "" means the code is generated, so an unset value is not an error here.
     */
    public String prod_code = "" ;                     // prod code 品种代码为空时，由系统生成
    public String inst_stat = "" ;                     // instrument status 合约状态
}
