package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 银行信息 交易类型：3025
 */
public class RspT3025 extends RspBase {

	/** 操作标志 */
	public int oper_flag;
    /** 银行代码   */
    public String bank_no = "";

    /** 银行简称   */
    public String bank_abbr = "";

    /** 银行名称   */
    public String bank_name = "";

    /** 联系人   */
    public String linkman_name = "";

    /** 联系人电话   */
    public String linkman_tel = "";

    /** 联系人传真   */
    public String linkman_fax = "";

    /** 银行类型   */
    public String bank_type = "";
    
    /** 是否需要入金对帐   */
    public String is_need_check = "";

    /** 银行信息 */
    public HashtableMsg htm_result = new HashtableMsg();
}
