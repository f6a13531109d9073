package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 提货出库地对应提货仓设置
 *
 * @MStype=T1007
 * @MSsubSys=Product
 */
public class RspT1007 extends RspBase {

    /**
     * `oper_flag` int default 0 comment '0-添加数据,1-修改数据 2-删除',
     * 用于区分是添加数据生成的应答还是修改数据生成的应答
     *
     * @MSformat-%6d
     */
    public int oper_flag = 0;
    /**
     * `city_code` SMALLINT NOT null  comment '地区代码如 上海和天津　填 0' ,
     *
     * @MSformat-%4s
     */
    public String city_code = "";
    /**
     * `city_name` VARCHAR(32) NOT null  comment '地区名称'
     *
     * @MSformat-%32s
     */
    public String city_name = "";
    /**
     * `all_stor_id` VARCHAR(16) NOT null  comment '可提货仓代码' ,
     *
     * @MSformat-%16s
     */
    public String all_stor_id = "";
    /**
     * `stor_id_default` VARCHAR(16) NOT null  comment '默认提货仓代码' ,
     *
     * @MSformat-%16s
     */
    public String stor_id_default = "";
    /**
     * 返回所有的提货地对应提货仓代码<city_code,city_code>以供参考
     *
     * @MSformat-%s
     * @MSmessageClass-java.util.Hashtable
     */
    public HashtableMsg htm_code_list = new HashtableMsg();
}
