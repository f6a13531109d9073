package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 费率公式设置
 *
 * @MStype=T9087
 * @MSsubSys=Product
 */
public class ReqT9087 extends ReqBase {
    /**
     * 0-新增，1-修改，2-删除，3-查询
     *
     * @MSformat-%6d
     */
    public int oper_flag = 0;
    /**
     * 合约代码(支持模糊查询)
     *
     * @MSformat-%16s
     */
    public String prod_code = "";
    /**
     * 收费区间序号: >0, 每个标的按序号由小到大计算
     *
     * @MSformat-%6d
     */
    public int seq_no = 0;
    /**
     * 到期日大于该值
     *
     * @MSformat-%6d
     */
    public int start_day = 0;
    /**
     * 到期日小于该值
     *
     * @MSformat-%6d
     */
    public int end_day = 0;
    /**
     * 不分开平，不区分avg的用收费率
     *
     * @MSformat-%8.2f
     */
    public double fee_rate = 0;

}
