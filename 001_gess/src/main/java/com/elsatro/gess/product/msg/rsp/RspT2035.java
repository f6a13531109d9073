package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 会员费用分成关系设置申请 交易类型：2035
 */
public class RspT2035 extends RspBase {

	/** 操作标志 */
	public int oper_flag;
    /** 客户账号: [A][N][9]*/
    public String acct_no = "";

    /** 客户代码: [A][N][13]*/
    public String cust_id = "";

    /** 客户(会员)简称: [A][N][20]*/
    public String cust_abbr = "";

    /** 产品代码: [A][N][6]*/
    public String prod_code = "";
    
    /** 分成序号: [A][N][2]*/
    public String allot_id = "";

    /** 会员账号: [A][N][9]*/
    public String benefit_acct_no = "";

    /** 会员简称: [A][N][20]*/
    public String benefit_cust_abbr = "";

    /** 分成比例: [A][N][12]*/
    public double allot_value = 0.0;
	
    /** 客户分成信息 */
    public HashtableMsg htm_member_fare_allot_list = new HashtableMsg();
}
