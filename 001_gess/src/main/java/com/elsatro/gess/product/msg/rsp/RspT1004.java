package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 品种信息设置
 *
 * @MStype=T1004
 * @MSsubSys=Product
 */
public class RspT1004 extends RspBase {

    /**
     * `oper_flag` int default 0 comment '0-添加数据,1-修改数据',
     * 用于区分是添加数据生成的应答还是修改数据生成的应答
     *
     * @MSformat-%6d
     */
    public int oper_flag = 0;
    /**
     * `variety_id` char(2) NOT NULL comment '品种代码',
     *
     * @MSformat-%2s
     */
    public String variety_id = "";
    /**
     * `name` varchar(20) NOT NULL comment '品种名称',
     *
     * @MSformat-%20s
     */
    public String name = "";
    /**
     * `abbr` varchar(8) NOT NULL comment '品种简称',
     *
     * @MSformat-%8s
     */
    public String abbr = "";
    /**
     * `variety_type` char(2) NOT NULL comment '品种类型：1=商品，2=货币 3=黄金',
     *
     * @MSformat-%2s
     */
    public String variety_type = "";
    /**
     * `min_pickup` bigint NOT NULL comment '最小提货单位',
     *
     * @MSformat-%8.2f
     */
    public double min_pickup = 0;
    /**
     * `pickup_base` bigint NOT NULL comment '提货基准单位',
     *
     * @MSformat-%8.2f
     */
    public double pickup_base = 0;
    /**
     * `weight_unit` varchar(8) NOT NULL comment '重量单位',
     *
     * @MSformat-%8s
     */
    public String weight_unit = "";
    /**
     * `destroy_flag` char(1) not null DEFAULT '0'  comment '可否稀释：0-否，1-是',
     *
     * @MSformat-%1s
     */
    public String destroy_flag = "";
    /**
     * 返回所有的品种代码<variety_id,name>以供参考
     *
     * @MSformat-%s
     * @MSmessageClass-java.util.Hashtable
     */
    public HashtableMsg htm_variety_list = new HashtableMsg();
}
