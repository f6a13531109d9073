package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 静态信息查询
 *
 * @MStype=T1901
 * @MSsubSys=Product
 */
public class RspT1901 extends RspBase {

    /**
     * oper_flag 0
     *
     * @MSformat-%6d
     */
    public int oper_flag = 0;
    /**
     * 商品市场代码
     *
     * @MSformat-%6s
     */
    public String market_id = "";
    /**
     * 商品代码
     *
     * @MSformat-%16s
     */
    public String prod_code = "";
    /**
     * 商品名称
     *
     * @MSformat-%32s
     */
    public String prod_name = "";
    /**
     * 商品状态（1-激活，0-非激活）
     *
     * @MSformat-%2s
     */
    public String inst_stat = "";
    /**
     * 返回所有的商品代码<prod_code,prod_name>以供参考
     *
     * @MSformat-%s
     * @MSmessageClass-java.util.Hashtable
     */
    public HashtableMsg htm_prod_code = new HashtableMsg();
}
