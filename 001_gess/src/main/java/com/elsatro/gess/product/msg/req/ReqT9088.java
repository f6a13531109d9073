package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 自定义收费比例公式设置
 *
 * @MStype=T9088
 * @MSsubSys=Product
 */
public class ReqT9088 extends ReqBase {
    /**
     * 0-新增，1-修改，2-删除，3-查询
     *
     * @MSformat-%6d
     */
    public int oper_flag = 0;
    /**
     * 该自定义收费比例对应的交易日期（格式：YYYYMMDD）
     *
     * @MSformat-%8s
     */
    public String exch_date = "";
    /**
     * 合约代码（支持模糊查询）
     *
     * @MSformat-%16s
     */
    public String prod_code = "";
    /**
     * 1：手续费收费标准；2：交易经手费收费标准
     *
     * @MSformat-%1s
     */
    public String pay_direction = "";
    /**
     * 0.000000：不收；其他：收取相应的费率；取值区间：（0.00 ～ 1.00）
     * 收费费率
     *
     * @MSformat-%8.6f
     */
    public String fee_rate = "";
    /**
     * 自定义手续费收费比例生效日期（格式：YYYYMMDD）
     *
     * @MSformat-%8s
     */
    public String start_date = "";
    /**
     * 暂未用到
     * 自定义手续费收费比例失效日期（格式：YYYYMMDD）
     *
     * @MSformat-%8s
     */
    public String end_date = "";
}
