package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 交易账号冻结、解冻 交易类型：2031
 */
public class RspT2031 extends RspBase {

	/** 操作标志 */
	public int oper_flag;
    /** 交易账号 */
    public String account_no = "";
	
    /** 交易机构代码 */
    public String branch_id = "";
}
