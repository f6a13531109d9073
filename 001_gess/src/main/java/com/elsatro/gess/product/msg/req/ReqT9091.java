package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

/**
 * 差价及限价设定
 *
 * @MStype=T9091
 * @MSsubSys=Product
 */
public class ReqT9091 extends ReqBase {
    /**
     * 0-新增，1-修改，2-删除，3-查询
     *
     * @MSformat-%6d
     */
    public int oper_flag = 0;
    /**
     * 暂不使用
     * 品种代码
     *
     * @MSformat-%10s
     */
    public String variety_id = "";
    /**
     * 正数
     * 默认允许限价报单的最大偏移百分比
     *
     * @MSformat-%16.2f
     */
    public String price_offset_rate = "";
    /**
     * 正数
     * 默认允许报单的最大差价单位（当前最新价加该值作为报单价），若差价单位超出此值则提示错误
     *
     * @MSformat-%16.2f
     */
    public String unit_max_diff = "";

}
