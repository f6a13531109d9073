package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 代码表信息设置
 *
 * @MStype=T1001
 * @MSsubSys=Product
 */
public class RspT1001 extends RspBase {

    /**
     * `oper_flag` int default 0 comment '0-添加数据,1-修改数据',
     * 用于区分是添加数据生成的应答还是修改数据生成的应答
     *
     * @MSformat-%6d
     */
    public int oper_flag = 0;
    /**
     * `code_type` char(4) NOT NULL comment '代码表类型,各系统自定',
     *
     * @MSformat-%4s
     */
    public String code_type = "";
    /**
     * `code_id` char(4) NOT NULL comment '代码值编号,各系统自定',
     *
     * @MSformat-%4s
     */
    public String code_id = "";
    /**
     * `code_desc` char(8) NOT NULL comment '代码值描述',
     *
     * @MSformat-%8s
     */
    public String code_desc = "";
    /**
     * 返回所有的代码表信息<code_id,code_desc>以供参考
     *
     * @MSformat-%s
     * @MSmessageClass-java.util.Hashtable
     */
    public HashtableMsg htm_code_list = new HashtableMsg();
}
