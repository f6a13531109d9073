package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 模式费率信息供DT查询
 *
 * @MStype=T9081
 * @MSsubSys=Product
 */
public class ReqT9081 extends ReqBase {
    /**
     * 通知类型
     *
     * @MSformat-%6d
     */
    public int oper_flag = 0;
    /**
     * 模式费率编号: 为0时查全部
     *
     * @MSformat-%6s
     */
    public String fare_model_id = "";

}
