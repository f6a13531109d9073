package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 差价设定
 *
 * @MStype=T1005
 * @MSsubSys=Product
 */
public class RspT1005 extends RspBase {

    /**
     * `oper_flag` int default 0 comment '0-添加数据,1-修改数据',
     * 用于区分是添加数据生成的应答还是修改数据生成的应答
     *
     * @MSformat-%6d
     */
    public int oper_flag = 0;
    /**
     * `prod_code` char(2) NOT NULL comment '品种代码',
     *
     * @MSformat-%16s
     */
    public String prod_code = "";
    /**
     * `seq_no` bigint auto_increment comment '商品价差',
     *
     * @MSformat-%6s
     */
    public String seq_no = "";
    /**
     * `变种` char(2) NOT NULL comment '品种代码',
     *
     * @MSformat-%2s
     */
    public String variety_id = "";
    /**
     * `beyond_tick` DECIMAL(16,2) NOT NULL comment '超过多少最小变动价位',
     *
     * @MSformat-%8.2f
     */
    public double diff_amt = 0;
    /**
     * 返回所有的差价设置<diff_amt,diff_amt>以供参考
     *
     * @MSformat-%s
     * @MSmessageClass-java.util.Hashtable
     */
    public HashtableMsg htm_variety_info = new HashtableMsg();
}
