/*
 * Response confirming a platform serial number: it echoes one transfer record as a success flag
 * and text fields for date, sequence, customer, bank, business type, accounts, amount, check and
 * send statuses, remark and several groups of term, teller and date values. The amount is carried
 * as text, not as a number.
 */
package com.elsatro.gess.product.gesas.msg.rsp;

import com.elsatro.gess.product.msg.RspBase;

/**
 * 平台流水号确认
 * @file RspT6304.java
 */

public class RspT6304 extends RspBase {

    /**
     * 是否成功 1bit
     */
    public int oper_flag; 

    /**
     * 日期 8C
     */
    public String exch_date; 

    /**
     * 日变序号 5C
     */
    public String serial_no; 

    /**
     * 客户号 16C
     */
    public String acct_no; 
    
    /**
     * 转出银行码 2C
     */
    public String bank_no; 
    
    /**
     * 业务类型 1C
     */
    public String f_busi_type; 
    
    /**
     * 存取方式 1C
     */
    public String access_way; 
    
    /**
     * 转出账号 32C
     */
    public String out_account_no; 
    
    /**
     * 转入账号 32C
     */
    public String in_account_no; 
    
    /**
     * 发生金额 32C
     */
    public String exch_bal; 
    
    /**
     * 银行核账标志 1C
     */
    public String check_stat1; 
    
    /**
     * GESS核账标志 1C
     */
    public String check_stat2; 
    
    /**
     * 发送平台标志 1C
     */
    public String send_stat; 
    
    /**
     * 入金账户认可标志 1C
     */
    public String in_account_flag; 
    
    /**
     * 备注 100C
     */
    public String remark; 
    
    /**
     * The bk_ fields have no format notes, unlike the fields above; like all other text fields
     * here they start empty.
     */
    public String bk_plat_date;

    public String bk_seq_no; 
    
    public String bk_rsp_code; 
    
    public String bk_rsp_msg; 

    /**
     * o_term_type, o_teller_id and o_date form one group of three.
     */
    public String o_term_type; 
    
    public String o_teller_id; 
    
    public String o_date; 

    /**
     * The c_ fields repeat that same group twice, suffixed 1 and 2.
     */
    public String c_term_type1; 
    
    public String c_teller_id1; 
    
    public String c_date1; 

    public String c_term_type2; 
    
    public String c_teller_id2; 
    
    public String c_date2; 
    
    public RspT6304()
    {
    	// Every string is set to empty rather than left null, so the flag is 0 and any unfilled
    	// field reads as "".
    	oper_flag 			= 0;
    	exch_date			= "";
    	serial_no			= "";
    	acct_no			= "";
    	bank_no			= "";
    	f_busi_type			= "";
    	access_way			= "";
    	out_account_no		= "";
    	in_account_no		= "";
    	exch_bal			= "";	

    	check_stat1			= "";
    	check_stat2 		= "";
    	send_stat = ""; 
    	in_account_flag = ""; 
    	remark = ""; 
    	bk_plat_date = ""; 
    	bk_seq_no = ""; 
    	bk_rsp_code = ""; 
    	bk_rsp_msg = ""; 
    	o_term_type = ""; 
    	o_teller_id = ""; 
    	o_date = ""; 
    	c_term_type1 = ""; 
    	c_teller_id1 = ""; 
    	c_date1 = ""; 
    	c_term_type2 = ""; 
    	c_teller_id2 = ""; 
    	c_date2 = ""; 
    }         
}
