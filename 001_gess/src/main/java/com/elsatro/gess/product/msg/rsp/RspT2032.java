package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 会员注销、解注销 交易类型：2032
 */
public class RspT2032 extends RspBase {

	/** 操作标志 */
	public int oper_flag;
    /** 交易机构代码 */
    public String branch_id = "";
    
    /** 会员简称 */
    public String print_name = "";
}
