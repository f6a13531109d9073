package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 下载电子表格
 *
 * @MStype=T1925
 * @MSsubSys=Product
 */
public class RspT1925 extends RspBase {

    /**
     * `oper_flag` int default 0 comment '0-添加数据,1-修改数据,2-删除数据',
     * 用于区分是添加数据生成的应答还是修改数据生成的应答
     *
     * @MSformat-%6d
     */
    public int oper_flag = 0;
}
