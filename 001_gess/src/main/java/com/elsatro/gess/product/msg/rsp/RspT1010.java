package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 柜台资金账户设置
 *
 * @MStype=T1010
 * @MSsubSys=Product
 */
public class RspT1010 extends RspBase {

    /**
     * `oper_flag` int default 0 comment '0—添加数据，1—修改数据
     * 用于区分是添加数据生成的应答还是修改数据生成的应答
     *
     * @MSformat-%1d
     */
    public int oper_flag = 0;
    /**
     * `acct_no` char (8) NOT NULL comment '账号=柜台业务号+8位流水号',
     *
     * @MSformat-%8s
     */
    public String acct_no = "";
    /**
     * `cust_id` char (17) DEFAULT &#039;0&#039; NOT NULL comment '客户代码'
     *
     * @MSformat-%17s
     */
    public String cust_id = "";
    /**
     * `bank_no` int unsigned DEFAULT &#039;0&#039; NOT NULL comment '银行代码',
     *
     * @MSformat-%6s
     */
    public String bank_no = "";
    /**
     * `cust_abbr` varchar(8) DEFAULT NULL comment '客户简称',
     *
     * @MSformat-%8s
     */
    public String cust_abbr = "";
    /**
     * `ocma_flag` char(1) DEFAULT '0' NOT NULL comment '开户独占账户标致 0-否，1-是',
     *
     * @MSformat-%1s
     */
    public String ocma_flag = "";
    /**
     * `acct_type` char(2) DEFAULT '0' NOT NULL comment '账户类型（客户属性） 参考客户属性表',
     *
     * @MSformat-%2s
     */
    public String acct_type = "";
    /**
     * `acct_stat` char(1) DEFAULT '0' NOT NULL comment '账户状态:0=新开户（激活的），1=正常，2=挂起，6=已销户',
     *
     * @MSformat-%1s
     */
    public String acct_stat = "";
    /**
     * `b_fare_model_id` char(6) DEFAULT '0' NOT NULL comment '开仓收费模式标识',
     *
     * @MSformat-%6s
     */
    public String b_fare_model_id = "";
    /**
     * `m_fare_model_id` char(6) DEFAULT '0' NOT NULL comment 'O*光 平仓收费模式标识 单边的只有平仓才需要改模板',
     *
     * @MSformat-%6s
     */
    public String m_fare_model_id = "";
    /**
     * `branch_id` char (6) NOT NULL comment '机构码',
     *
     * @MSformat-%6s
     */
    public String branch_id = "";
    /**
     * `grade_id` varchar(20) DEFAULT '' NOT NULL comment '客户等级标志 如保证金率公式设定的等级ID等',
     *
     * @MSformat-%20s
     */
    public String grade_id = "";
    /**
     * `open_channel` char (1) DEFAULT '0' NOT NULL comment '开户通道 0：通道开户 1：柜台开户 2：开封开户',
     *
     * @MSformat-%1s
     */
    public String open_channel = "";
    /**
     * `cust_type_id_s` varchar(32) DEFAULT '0' NOT NULL comment '客户类型列表
     *
     * @MSformat-%32s
     */
    public String cust_type_id_s = "";
    /**
     * 返回所有的柜台资金账户<acct_no,acct_no>以供参考
     *
     * @MSformat-%s
     * @MSmessageClass-java.util.Hashtable
     */
    public HashtableMsg htm_teller_acct = new HashtableMsg();
}
