package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 节点表项信息查询
 *
 * @MStype=T1914
 * @MSsubSys=Product
 */
public class RspT1914 extends RspBase {

    /**
     * `oper_flag` int default 0 comment '0-添加数据,1-修改数据,2-删除数据',
     * 用于区分是添加数据生成的应答还是修改数据生成的应答
     *
     * @MSformat-%6d
     */
    public int oper_flag = 0;
    /**
     * 返回mib_cfg的集合
     *
     * @MSformat-%s
     * @MSmessageClass-com.elsatro.gess.common.data.msg.mib_cfg
     */
    public ArrayListMsg mib_cfg = new ArrayListMsg();
}
