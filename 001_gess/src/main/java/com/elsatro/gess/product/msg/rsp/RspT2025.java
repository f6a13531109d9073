package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 客户账号变更 交易类型：2025
 */
public class RspT2025 extends RspBase {

	/** 操作标志 */
	public int oper_flag;
    
    /** 该客户的所有交易账户 */
	public ArrayListMsg alm_acct_list = new ArrayListMsg();
}
