package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 查询返回结果
 *
 * @MStype=P4001
 * @MSsubSys=Product
 */
public class RspP4001 extends RspBase {

    /**
     * 0-删除，1-新增，2-修改，3-删除重建
     * 以上返回结果
     *
     * @MSformat-%6d
     */
    public int oper_flag = 1;
    /**
     * 前置生成的唯一序号
     *
     * @MSformat-%24s
     */
    public String client_serial_no = "";
    /**
     * 本地委托号
     *
     * @MSformat-%8s
     */
    public String local_order_no = "";

}
