package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 持仓查询 交易类型：4071
 */
public class RspT4071 extends RspBase {

	/** 操作标志 */
	public int oper_flag;
    /** 账号 [A][N][9]*/
    public String acct_no = "";

    /** 客户简称 [A][N][20]*/
    public String cust_abbr = "";

    /** 产品代码 [A][N][6]*/
    public String prod_code = "";

    /** 多仓 [N][12][2]*/
    public String remain_long = "";

    /** 空仓 [N][12][2]*/
    public String remain_short = "";

    /** 折算交易费用 [N][16][2]*/
    public String cov_exch_fare = "";

    /** 折算持仓盈亏 [N][16][2]*/
    public String cov_surplus = "";

    /** 可用余额 [N][16][2]*/
    public String can_use_bal = "";
}
