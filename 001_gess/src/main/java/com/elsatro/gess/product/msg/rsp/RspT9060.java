package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.product.msg.RspBase;

/*
 * @原有字段@增加内容
2	oper_flag	M	
HashtableMsg[alm_result]	M	

9	acct_no	M	
3	acct_type	M	
2	grade_id	M	
0011	prod_code	M	
0009	exch_code	M	
 */

/**
 * @exception 查询交易账户对应品种的代码白名单权限应答
 */
public class RspT9060 extends RspBase {
	/**
	 * Zero by default.
	 */
	public int oper_flag = 0;
    
	public String acct_no = "";
    public String acct_type = "";
    public String grade_id = "";
    public String prod_code = "";
    /**
     * With prod_code, this names the code whose whitelist right is being reported.
     */
    public String exch_code = "";
    /**
     * Holds the result rows.
     */
    public HashtableMsg htm_result = new HashtableMsg();

	public RspT9060() {
	}
	
}
