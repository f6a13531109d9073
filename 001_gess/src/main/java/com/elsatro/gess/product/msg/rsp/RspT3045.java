package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 会员资金余额查询交易类型：3045
 */
public class RspT3045 extends RspBase {

	/** 操作标志 */
	public int oper_flag;

    /** 交易机构编号 [A][N][6] */
    public String branch_id = "";
    
    /** 机构简称 [A][N][20] */
    public String branch_name = "";

    /** 昨日余额 [N][16][2] */
    public String last_bal = "0";
    
    /** 当前余额 [N][16][2] */
    public String curr_bal = "0";
    
    /** 当日入金 [N][16][2] */
    public String day_in_bal = "0";
    
    /** 当日出金 [N][16][2] */
    public String day_out_bal = "0";
    
    /** 查询结果 */
    public ArrayListMsg alm_deail_result = new ArrayListMsg();    
}
