package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 项集合信息查询
 *
 * @MStype=T1915
 * @MSsubSys=Product
 */
public class RspT1915 extends RspBase {

    /**
     * `oper_flag` int default 0 comment '0-添加数据,1-修改数据,2-删除数据',
     * 用于区分是添加数据生成的应答还是修改数据生成的应答
     *
     * @MSformat-%6d
     */
    public int oper_flag = 0;
    /**
     * 返回item_cfg的集合
     *
     * @MSformat-%s
     * @MSmessageClass-com.elsatro.gess.common.data.msg.item_cfg
     */
    public ArrayListMsg item_cfg = new ArrayListMsg();
}
