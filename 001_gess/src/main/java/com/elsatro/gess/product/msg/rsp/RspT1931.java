package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 符合条件的报单结果查询
 * 该查询获取符合查询条件的请求，并将符合条件的请求整理，返回给前端
 *
 * @MStype=T1931
 * @MSsubSys=Product
 */
public class RspT1931 extends RspBase {

    /**
     * `oper_flag` int default 0 comment '0-添加数据,1-修改数据',
     * 用于区分是添加数据生成的应答还是修改数据生成的应答
     *
     * @MSformat-%6d
     */
    public int oper_flag = 0;
    /**
     * 查询结果，全市场报单详细信息
     *
     * @MSformat-%s
     * @MSmessageClass-com.elsatro.gess.product.msg.rsp.MqueryResult
     */
    public ArrayListMsg alm_search_result = new ArrayListMsg();
}
