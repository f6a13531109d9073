package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 存管交易账号设置 交易类型：3028
 */
public class RspT3028 extends RspBase {

	/** 操作标志 */
	public int oper_flag;
    /** 机构代码   */
    public String branch_id = "";

    /** 科目类型   */
    public String subject_type = "";

    /** 账户类型   */
    public String acct_type = "";

    /** 账户性质   */
    public String proxy_flag = "";

    /** 开户银行分支机构号   */
    public String open_bk_branch_id = "";

    /** 清算账号 */
    public String settle_account_no = "";

    /** 清算账号名称 */
    public String settle_account_name = "";

    /** 是否允许透支 */
    public String is_can_over = "";

    /** 项目信息 */
    public HashtableMsg htm_result = new HashtableMsg();
}
