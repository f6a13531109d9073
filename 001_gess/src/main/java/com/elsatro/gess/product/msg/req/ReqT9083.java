package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 模式费率信息删除(暂不使用)
 *
 * @MStype=T9083
 * @MSsubSys=Product
 */
public class ReqT9083 extends ReqBase {
    /**
     * 通知类型
     *
     * @MSformat-%6d
     */
    public int oper_flag = 0;
    /**
     * 模式费率编号
     *
     * @MSformat-%6s
     */
    public String fare_model_id = "";

}
