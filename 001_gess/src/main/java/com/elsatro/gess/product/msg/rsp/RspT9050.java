package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 
   Req_no	9050
   
6	acct_no		客户编号集合	（客1;客户2;……;客户N）

3	acct_type		M	0--恒生账号，1--资金账号，2--客户号。
10	cust_type_id		M	
1	self_login		M	0代表全部，1表示只读，2表示可交易
8	m_date		M	管理日期,YYYYMMDD,默认取当前日期
HashtableMsg[acct_no]	--M	存储对应的客户号《value》与交易账户《key》
 */
public class RspT9050 extends RspBase {
	/**
	 * Zero by default.
	 */
	public int oper_flag = 0;

    /**
     * Per the header comment, this holds several customers separated by ';'.
     */
    public String acct_no = "";
    /**
     * Per the header comment, 0 is a Hundsun account, 1 a fund account and 2 a customer number.
     */
    public String acct_type = "";
    public String cust_type_id = "";
    /**
     * Per the header comment, 0 is all, 1 read-only and 2 tradable.
     */
    public String self_login = "";
    /**
     * Per the header comment this is YYYYMMDD and defaults to today.
     */
    public String m_date = "";
    
    /**
     * Per the header comment, maps each trading account (key) to its customer number (value).
     */
    public HashtableMsg htm_result = new HashtableMsg();

	public RspT9050() {
	}
}
