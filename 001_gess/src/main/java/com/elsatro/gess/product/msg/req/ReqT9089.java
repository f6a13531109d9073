package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

/**
 * 时间费率信息供DT拉取
 *
 * @MStype=T9089
 * @MSsubSys=Product
 */
public class ReqT9089 extends ReqBase {
    /**
     * 重发标志：0-新增，1-修改，2-删除，3-查询
     *
     * @MSformat-%6d
     */
    public int oper_flag = 0;
    /**
     * 机构代码: 为0时查全部
     *
     * @MSformat-%6s
     */
    public String branch_id = "";
    /**
     * 模式费率列表: 见data/msg/g5000/MAMfare_interval.java定义
     *
     * @MSformat-%s
     * @MSmessageClass-com.elsatro.gess.product.data.msg.g5000.MAMfare_interval
     */
    public ArrayListMsg alm_fare_interval = new ArrayListMsg();
}
