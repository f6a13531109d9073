package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.ReqBase;

/**
 * 模式费率修改
 *
 * @MStype=T9084
 * @MSsubSys=Product
 */
public class ReqT9084 extends ReqBase {
    /**
     * 0-新增，1-修改，2-删除，3-查询
     *
     * @MSformat-%6d
     */
    public int oper_flag = 0;
    /**
     * 模式费率编号
     *
     * @MSformat-%6s
     */
    public String fare_model_id = "";
    /**
     * 模式费率名称: 最大长度30字节
     *
     * @MSformat-%30s
     */
    public String fare_model_name = "";
    /**
     * 费率类型(见附录1费率类型附表)
     *
     * @MSformat-%6s
     */
    public String fare_model_type = "";
    /**
     * 费率列表: 见data/msg/g5000/MAMfare_info.java定义
     *
     * @MSformat-%s
     * @MSmessageClass-com.elsatro.gess.product.data.msg.g5000.MAmfare_info
     */
    public ArrayListMsg alm_fare_info_list = new ArrayListMsg();
}
