package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 响应查询客户资金(默认人民币账户)
 *
 * @MStype=T1020
 * @MSsubSys=Product
 */
public class RspT1020 extends RspBase {

    /**
     * 操作标志
     *
     * @MSformat-%6d
     */
    public int oper_flag = 0;
    /**
     * c中文注释此项不能为空 客户账号
     *
     * @MSformat-%8s
     */
    public String c_acct_no = "";
    /**
     * 客户代码
     *
     * @MSformat-%18s
     */
    public String c_cust_id = "";
    /**
     * 主账号
     *
     * @MSformat-%40s
     */
    public String c_account_no = "";
    /**
     * 开户银行名称
     *
     * @MSformat-%40s
     */
    public String c_open_bank_name = "";
    /**
     * 客户简称
     *
     * @MSformat-%8s
     */
    public String c_cust_abbr = "";
    /**
     * 开仓收费模式标识
     *
     * @MSformat-%6s
     */
    public String c_b_fare_model_id = "";
    /**
     * 平仓收费模式标识
     *
     * @MSformat-%6s
     */
    public String c_m_fare_model_id = "";
    /**
     * 账户类型（客户属性），参考客户属性表
     *
     * @MSformat-%2s
     */
    public String c_acct_type = "";
    /**
     * 开户独占账户标致: 0-否，1-是
     *
     * @MSformat-%1s
     */
    public String c_ocma_flag = "";
    /**
     * 账户状态：0=新开户（激活的），1=正常，2=挂起，6=已销户
     *
     * @MSformat-%1s
     */
    public String c_acct_stat = "";
    /**
     * 卖方账号
     *
     * @MSformat-%8s
     */
    public String c_broker_acct_no = "";
    /**
     * 证件类别，参考客户属性具体介绍
     *
     * @MSformat-%2s
     */
    public String c_cert_type = "";
    /**
     * 证件号码
     *
     * @MSformat-%20s
     */
    public String c_cert_num = "";
    /**
     * 机构码
     *
     * @MSformat-%6s
     */
    public String c_branch_id = "";
    /**
     * 交易校验信息
     *
     * @MSformat-%32s
     */
    public String c_trans_check_info = "";
    /**
     * 币种
     *
     * @MSformat-%3s
     */
    public String f_currency_id = "";
    /**
     * 当前余额（日初余额+当日入金-当日出金）
     *
     * @MSformat-%16.2f
     */
    public String f_curr_bal = "0";
    /**
     * 可用资金
     *
     * @MSformat-%16.2f
     */
    public String f_can_use_bal = "0";
    /**
     * 可取资金
     *
     * @MSformat-%16.2f
     */
    public String f_can_get_bal = "0";
    /**
     * 当日入金
     *
     * @MSformat-%16.2f
     */
    public String f_in_bal = "0";
    /**
     * 当日出金
     *
     * @MSformat-%16.2f
     */
    public String f_out_bal = "0";
    /**
     * 当日银行关联账号流入金额
     *
     * @MSformat-%16.2f
     */
    public String f_buy_bal = "0";
    /**
     * 当日银行关联账号流出金额
     *
     * @MSformat-%16.2f
     */
    public String f_sell_bal = "0";
    /**
     * 交易冻结资金
     *
     * @MSformat-%16.2f
     */
    public String f_exch_froz_bal = "0";
    /**
     * 持仓保证金
     *
     * @MSformat-%16.2f
     */
    public String f_posi_margin = "0";
    /**
     * 基础保证金信息
     *
     * @MSformat-%16.2f
     */
    public String f_base_margin = "0";
    /**
     * 提货保证金信息
     *
     * @MSformat-%16.2f
     *         暂时为0
     */
    public String f_take_margin = "0";
    /**
     * 库存保证金信息
     *
     * @MSformat-%16.2f
     *         暂时为0
     */
    public String f_stor_margin = "0";
    /**
     * 持仓预警保证金（净空+所有持仓按预备保证金点）
     *
     * @MSformat-%16.2f
     *         暂时为0
     */
    public String f_pt_reserve = "0";
    /**
     * 代理保证金
     *
     * @MSformat-%16.2f
     *         暂时为0
     */
    public String f_ag_margin = "0";
    /**
     * 远期保证金冻结
     *
     * @MSformat-%16.2f
     *         暂时为0
     */
    public String f_forward_froz = "0";
    /**
     * 当日交易费用
     *
     * @MSformat-%16.2f
     */
    public String f_exch_fare = "0";
    /**
     * 品种代码
     *
     * @MSformat-%2s
     */
    public String s_variety_id = "";
    /**
     * 实存金额（总账）
     *
     * @MSformat-%16.2f
     */
    public String s_curr_amt = "";
    /**
     * 可用金额（客户可用）
     *
     * @MSformat-%16.2f
     */
    public String s_can_use_amt = "";
    /**
     * 可取金额（客户可取）
     *
     * @MSformat-%16.2f
     */
    public String s_can_get_amt = "";
    /**
     * 当日存入
     *
     * @MSformat-%16.2f
     */
    public String s_day_deposit = "";
    /**
     * 当日提取
     *
     * @MSformat-%16.2f
     */
    public String s_day_draw = "";
    /**
     * 当日买入
     *
     * @MSformat-%16.2f
     */
    public String s_real_buy_amt = "";
    /**
     * 当日卖出
     *
     * @MSformat-%16.2f
     */
    public String s_real_sell_amt = "";
    /**
     * 商品交收待卖 只显示总量，具体各张提单记录显示到单客户货物提单查询 8021
     *
     * @MSformat-%16.4f
     */
    public String s_entr_sell_amt = "";
    /**
     * 出库冻结量
     *
     * @MSformat-%16.4f
     */
    public String s_app_froz_amt = "";
    /**
     * 开仓均价
     *
     * @MSformat-%16.2f
     *         暂均为0
     */
    public String s_unit_cost = "";
    /**
     * T+5提交请求/摘要内容
     *
     * @MSformat-%16s
     */
    public String t5_prod_code = "";
    /**
     * T+5 多仓持仓量
     *
     * @MSformat-%15d
     */
    public String t5_long_amt = "";
    /**
     * T+5 空仓持仓量
     *
     * @MSformat-%15d
     */
    public String t5_short_amt = "";
    /**
     * T+5 可平多仓量
     *
     * @MSformat-%15d
     *         可以为中文字符
     */
    public String t5_can_use_long = "";
    /**
     * T+5 可平空仓量
     *
     * @MSformat-%15d
     */
    public String t5_can_use_short = "";
    /**
     * T+5 多头开仓量
     *
     * @MSformat-%15d
     */
    public String t5_day_open_long = "";
    /**
     * T+5 空头开仓量
     *
     * @MSformat-%15d
     */
    public String t5_day_open_short = "";
    /**
     * T+D提交请求/摘要内容
     *
     * @MSformat-%16s
     */
    public String td_prod_code = "";
    /**
     * T+D 多仓持仓量
     *
     * @MSformat-%15d
     */
    public String td_long_amt = "";
    /**
     * T+D 空仓持仓量
     *
     * @MSformat-%15d
     */
    public String td_short_amt = "";
    /**
     * T+D 可平多仓量
     *
     * @MSformat-%15d
     */
    public String td_can_use_long = "";
    /**
     * T+D 可平空仓量
     *
     * @MSformat-%15d
     */
    public String td_can_use_short = "";
    /**
     * T+D 多头开仓量
     *
     * @MSformat-%15d
     */
    public String td_day_open_long = "";
    /**
     * T+D 空头开仓量
     *
     * @MSformat-%15d
     */
    public String td_day_open_short = "";
    /**
     * T+D 多仓平仓量
     *
     * @MSformat-%15d
     */
    public String td_day_cov_long = "";
    /**
     * T+D 空仓平仓量
     *
     * @MSformat-%15d
     */
    public String td_day_cov_short = "";
    /**
     * T+D 多头当日交收量
     *
     * @MSformat-%15d
     */
    public String td_day_deli_long = "";
    /**
     * T+D 空头当日交收量
     *
     * @MSformat-%15d
     */
    public String td_day_deli_short = "";
    /**
     * T+D 当日多平冻结
     *
     * @MSformat-%15d
     */
    public String td_day_cov_long_froz = "";
    /**
     * T+D 当日空平冻结
     *
     * @MSformat-%15d
     */
    public String td_day_cov_short_froz = "";
    /**
     * T+D 当日多交冻结
     *
     * @MSformat-%15d
     */
    public String td_day_deli_long_forz = "";
    /**
     * T+D 当日空交冻结
     *
     * @MSformat-%15d
     */
    public String td_day_deli_short_forz = "";
    /**
     * T+D 多头开仓均价
     *
     * @MSformat-%11.2f
     * @MscustomFormat-#custom.t+d.avg_price
     *                   编码为1：需要隐藏均价显示“******”代替
     */
    public String td_long_open_avg_price = "";
    /**
     * T+D 空头开仓均价
     *
     * @MSformat-%11.2f
     * @MscustomFormat-#custom.t+d.avg_price
     *                   编码为1：需要隐藏均价显示“******”代替
     */
    public String td_short_open_avg_price = "";
    /**
     * T+D 多头持仓均价
     *
     * @MSformat-%11.2f
     * @MscustomFormat-#custom.t+d.avg_price
     *                   编码为1：需要隐藏均价显示“******”代替
     */
    public String td_long_posi_avg_price = "";
    /**
     * T+D 空头持仓均价
     *
     * @MSformat-%11.2f
     * @MscustomFormat-#custom.t+d.avg_price
     *                   编码为1：需要隐藏均价显示“******”代替
     */
    public String td_short_posi_avg_price = "";
    /**
     * T+D 多头持仓保证金
     *
     * @MSformat-%16.2f
     */
    public String td_long_margin = "";
    /**
     * T+D 空头持仓保证金
     *
     * @MSformat-%16.2f
     */
    public String td_short_margin = "";
    /**
     * T+D 上次结算价
     *
     * @MSformat-%11.2f
     * @MscustomFormat-#custom.t+d.avg_price
     *                   编码为1：需要隐藏均价显示“******”代替
     */
    public String td_last_settle_price = "";
    /**
     * T+D 今日结算价
     *
     * @MSformat-%11.2f
     * @MscustomFormat-#custom.t+d.avg_price
     *                   编码为1：需要隐藏均价显示“******”代替
     */
    public String td_day_settle_price = "";
    /**
     * 风险度
     *
     * @MSformat-%6.3f
     */
    public String r_surplus = "";
    /**
     * 风险率（百分制）
     *
     * @MSformat-%6.3f
     *         作用同上
     */
    public String r_risk_index = "";
    /**
     * 风险等级
     *
     * @MSformat-%2d
     */
    public String r_risk_level = "";
    /**
     * 合约客户提单信息列表,本结构为StoInfoMsg的集合
     *
     * @MSformat-%s
     * @MSmessageClass-java.util.Hashtable
     * @MScollen-1024
     */
    public HashtableMsg hlm_stor_info = new HashtableMsg();
    /**
     * T+5合约客户持仓信息列表,本结构为hashmap集合（key值为prod_code+exch_code，不依赖与key值中的变量是否为必输项）
     *
     * @MSformat-%s
     * @MSmessageClass-java.util.Hashtable
     * @MScollen-1024
     *         T+5合约从section(1)开始进行存储
     */
    public HashtableMsg htm_t5_info = new HashtableMsg();
    /**
     * T+D合约客户持仓信息列表,本结构为hashmap集合（key值为prod_code+exch_code，不依赖与key值中的变量是否为必输项）
     *
     * @MSformat-%s
     * @MSmessageClass-java.util.Hashtable
     * @MScollen-1024
     *         T+D合约从section(1)开始进行存储
     */
    public HashtableMsg htm_td_info = new HashtableMsg();

}
