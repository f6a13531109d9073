/*
 * Public fields carry one order-entry request on top of what ReqBase provides: the placing account
 * and customer, product and market, side, price and amount, plus optional auto-send time and
 * trigger-price settings. Every String field starts as an empty string rather than null, except
 * order_send_type, which starts at "1". The numeric fields start at zero, except oper_flag, which
 * starts at 1.
 */
package com.elsatro.gess.product.msg.req;

import com.elsatro.gess.product.msg.ReqBase;

public class ReqP4001 extends ReqBase {
    public int    oper_flag      = 1 ;                 // 是否需要冻结开始/结束标志, 1 START, 2 END
    public String client_serial_no = "" ;              // 客户委时唯一标识, 1-n递增
    public String acct_no         = "" ;               // 资金账号/银行账号,委托资金账户
    public String cust_id         = "" ;               // 客户编码,委托客户代码
    public String bank_no         = "" ;               // 指定银行
    public String b_market_id     = "" ;               // 委托买入市场编号,用来区分在哪个市场买入
    public String prod_code       = "" ;               // 商品代码
    public String offset_flag     = "" ;               // 开平标志
    public String deli_flag       = "" ;               // 交收方式(仓单/现货)
    public String bs              = "" ;               // 买卖标志
    /**
     * Price and amount are the only numeric order values, while every auto-send trigger price
     * below is held as a String.
     */
    public double entr_price      = 0.0 ;              // 委托价格
    public int    entr_amount     = 0 ;                // 委托数量
    public String cov_type        = "" ;               // 备兑标志
    public String match_type      = "" ;               // 策略交易类型
    public String src_match_no    = "" ;		   // 关联互斥客户委托号
    public String order_send_type = "1";               // 下达类型
    public String auto_send_time_s = "" ;              // 自动下达时间范围开始时间
    public String auto_send_time_e = "" ;              // 自动下达时间范围结束时间
    public String auto_send_stat_s = "" ;              // 自动下达触发价格范围开始价
    public String auto_send_stat_t = "" ;              // 自动下达触发价格范围结束价
    public String auto_send_way    = "" ;              // 自动下达触发价格方式
    public String auto_send_comp   = "" ;              // 自动下达触发价格运算符
    public String auto_send_price  = "" ;              // 自动下达触发价格

}
