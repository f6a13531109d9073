package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 费率定义信息设置
 *
 * @MStype=T1003
 * @MSsubSys=Product
 */
public class RspT1003 extends RspBase {

    /**
     * `oper_flag` int default 0 comment '0-添加数据,1-修改数据,2-删除数据',
     * 用于区分是添加数据生成的应答还是修改数据生成的应答
     *
     * @MSformat-%6d
     */
    public int oper_flag = 0;
    /**
     * `fare_type_id` char(8) NOT NULL comment '费率类型固定的8个ID',
     * 费率类型码
     *
     * @MSformat-%8s
     */
    public String fare_type_id = "";
    /**
     * `fare_kind` char(2) NOT NULL comment '收费种类：1-其他费用，2-客户交易。  收费种类决定了在记委托汇总表时该笔费用是记到哪一块去   其他费用：1：记到委托汇总表的入金，2：记到委托汇总表的出金',
     *
     * @MSformat-%2s
     */
    public String fare_kind = "";
    /**
     * `fare_type_desc` char(64)   comment '费率类型描述说明',
     *
     * @MSformat-%48s
     */
    public String fare_type_desc = "";
    /**
     * `use_prod_code` char(2) not null DEFAULT '0'  comment '使用品种代码：  0-所有商品，  1-参考商品基础信息',
     *
     * @MSformat-%2s
     */
    public String use_prod_code = "";
    /**
     * 返回所有的费率类型<fare_type_id,fare_type_id>以供参考
     *
     * @MSformat-%s
     * @MSmessageClass-java.util.Hashtable
     */
    public HashtableMsg htm_fare_type = new HashtableMsg();
}
