package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 交割仓信息设置
 *
 * @MStype=T1006
 * @MSsubSys=Product
 */
public class RspT1006 extends RspBase {

    /**
     * `oper_flag` int default 0 comment '0-添加数据,1-修改数据 2-删除',
     * 用于区分是添加数据生成的应答还是修改数据生成的应答
     *
     * @MSformat-%6d
     */
    public int oper_flag = 0;
    /**
     * `stor_id` char(3) NOT NULL comment '仓库代码',
     *
     * @MSformat-%3s
     */
    public String stor_id = "";
    /**
     * `stor_name` varchar(16) NOT NULL comment '仓库全称',
     *
     * @MSformat-%16s
     */
    public String stor_name = "";
    /**
     * `addr` varchar(128) NOT NULL comment '仓库地址',
     *
     * @MSformat-%128s
     */
    public String addr = "";
    /**
     * `tel` varchar(16) NOT NULL comment '仓库电话',
     *
     * @MSformat-%16s
     */
    public String tel = "";
    /**
     * `fax` varchar(16) NOT NULL comment '仓库传真',
     *
     * @MSformat-%16s
     */
    public String fax = "";
    /**
     * `link_man` varchar(10) NOT NULL comment '交易员联系人',
     *
     * @MSformat-%10s
     */
    public String link_man = "";
    /**
     * `zip_code` varchar(6) NOT NULL comment '邮编',
     *
     * @MSformat-%6s
     */
    public String zip_code = "";
    /**
     * `use_variety_type` char(2) not NULL comment '可用品种代码 参考品种代码表中品种类型',
     *
     * @MSformat-%2s
     */
    public String use_variety_type = "";
    /**
     * `is_take` char(1) DEFAULT '0' NOT NULL comment '是否提货仓 1-是，0-否',
     *
     * @MSformat-%1s
     */
    public String is_take = "";
    /**
     * `city_code` int(4) DEFAULT '0' NOT NULL comment '提货仓对应的提货出库地代码,
     *
     * @MSformat-%4s
     */
    public String city_code = "";
    /**
     * 返回所有的交割仓<stor_id,stor_id>以供参考
     *
     * @MSformat-%s
     * @MSmessageClass-java.util.Hashtable
     */
    public HashtableMsg htm_stor_info = new HashtableMsg();
}
