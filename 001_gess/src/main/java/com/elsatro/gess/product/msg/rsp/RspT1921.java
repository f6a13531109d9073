package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 取主机节点关系
 *
 * @MStype=T1921
 * @MSsubSys=Product
 */
public class RspT1921 extends RspBase {

    /**
     * `oper_flag` int default 0 comment '0-添加数据,1-修改数据,2-删除数据',
     * 用于区分是添加数据生成的应答还是修改数据生成的应答
     *
     * @MSformat-%6d
     */
    public int oper_flag = 0;
    /**
     * 返回主机的编号
     *
     * @MSformat-%6s
     */
    public String host_id = "";
    /**
     * 返回节点的编号
     *
     * @MSformat-%6s
     */
    public String node_id = "";
    /**
     * 返回mm节点的集合
     *
     * @MSformat-%s
     * @MSmessageClass-com.elsatro.gess.common.data.msg.extra_order_cfg
     */
    public ArrayListMsg result = new ArrayListMsg();
}
