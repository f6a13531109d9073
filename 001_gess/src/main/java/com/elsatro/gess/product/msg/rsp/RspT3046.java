package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 开户银行信息查询 交易类型：3046
 */
public class RspT3046 extends RspBase {

	/** 操作标志 */
	public int oper_flag;

    /** 开户银行代码 */
    public String open_bank_no = "";
    
    /** 开户银行名称 */
    public String open_bank_name = "";

    /** 项目信息 */
    public HashtableMsg htm_result = new HashtableMsg();    
}
