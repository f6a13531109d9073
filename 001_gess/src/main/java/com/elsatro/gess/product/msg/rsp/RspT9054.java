package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/*
 * 2	alm_result	M	vector <tb_auth_max_limit_acct>
	3	acct_no	M	
	3	acct_type	M	
	2	grade_id	M	
	1	over_flag	M	[0x000F] 超限权限标识 ＠0-超限交易 ＠1-可交易
	8	max_amount	M	默认值：0。超限时设定的最大交易限额。
用户/管理应答请求消息
 */
/**
 * @exception 单笔超限权限限额设置应答
 */
public class RspT9054 extends RspBase {
	/**
	 * Zero by default.
	 */
	public int oper_flag = 0;
    
	public String acct_no = "";
    public String acct_type = "";
    public String grade_id = "";
    /**
     * Per the header comment, 0 is over-limit trading and 1 is tradable.
     */
    public String over_flag = "";
    /**
     * Per the header comment this defaults to 0 and is the largest trade allowed when over the
     * limit.
     */
    public String max_amount = "";
    
	public HashtableMsg htm_result = new HashtableMsg();

	public RspT9054() {
	}
}
