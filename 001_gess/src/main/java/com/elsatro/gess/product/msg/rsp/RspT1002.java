package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 品种基础信息设置
 *
 * @MStype=T1002
 * @MSsubSys=Product
 */
public class RspT1002 extends RspBase {

    /**
     * `oper_flag` int default 0 comment '0-添加数据,1-修改数据',
     * 用于区分是添加数据生成的应答还是修改数据生成的应答
     *
     * @MSformat-%6d
     */
    public int oper_flag = 0;
    /**
     * 商品代码
     *
     * @MSformat-%16s
     */
    public String prod_code = "";
    /**
     * 名称
     *
     * @MSformat-%32s
     */
    public String prod_name = "";
    /**
     * 参考品种表里的品种类型
     *
     * @MSformat-%2s
     */
    public String variety_type = "";
    /**
     * 参考品种代码表里的品种代码
     *
     * @MSformat-%2s
     */
    public String variety_id = "";
    /**
     * 最小变动价位
     *
     * @MSformat-%8.2f
     */
    public double tick = 0;
    /**
     * 每日价格波动限制百分比
     *
     * @MSformat-%8.2f
     */
    public double upper_limit_value = 0;
    /**
     * 每日价格波动限制百分比
     *
     * @MSformat-%8.2f
     */
    public double lower_limit_value = 0;
    /**
     * 激活标志 参考商品代码表里的激活状态
     *
     * @MSformat-%2s
     */
    public String active_flag = "";
    /**
     * 交易单位（如铜是10吨）
     *
     * @MSformat-%8s
     */
    public String exch_unit = "";
    /**
     * 计量单位（如铜是吨）
     *
     * @MSformat-%8.2f
     */
    public double measure_unit = 0;
    /**
     * 市场代码（通过TMQ配置）
     *
     * @MSformat-%4s
     */
    public String market_id = "";
    /**
     * 返回所有的商品基础信息<prod_code,prod_code>以供参考
     *
     * @MSformat-%s
     * @MSmessageClass-java.util.Hashtable
     */
    public HashtableMsg htm_prod_code = new HashtableMsg();
}
