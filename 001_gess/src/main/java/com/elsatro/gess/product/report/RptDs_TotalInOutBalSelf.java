/*
 * Builds one fixed query that lists bank capital flow history for accounts of type '1' whose
 * in_account_flag is '1' and bk_check_stat is '2', joining code descriptions from the v_ct_ views.
 * Each code view is outer-joined with (+), so a flow whose code has no description still appears,
 * with a null description. The access_way bracket and the date range stay in the text as written.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessException;

public class RptDs_TotalInOutBalSelf extends  RptDsBase
{
	@Override
	protected void setRptDsSql() throws GessException,Exception        
	{
		// rownum numbers rows as returned, and isInAcct always shows the description of code '1'
		// because the where clause fixes in_account_flag.
		sRptDsSql=  " select                                             rownum as seq_no,                           a.account_no as bk_acct_no,                 a.acct_no as acct_no,                       b.exch_date as exch_date,                   b.serial_no as serial_no,                   c.code_desc as access_way,                  b.exch_bal as exch_bal,                     d.code_desc as send_stat,                   e.code_desc as isInAcct,              b.remark as remark,                         f.code_desc as c_term_type,               b.o_teller_id as teller_id,                 b.o_date as operate_date             from   cust_info a,                                his_bank_capital_flow b,                    v_ct_access_way c,                           v_ct_b_send_stat d,                           v_ct_yes_no e,                                v_ct_term_type f                       where a.acct_no = b.acct_no and                   b.access_way = c.code_id(+) and                b.send_stat = d.code_id(+) and                 b.in_account_flag = e.code_id(+) and              b.o_term_type = f.code_id(+) and                                 a.acct_type = '1' and b.in_account_flag='1' and b.bk_check_stat='2'                   [access_way: and b.access_way = '<access_way>']             and b.exch_date between '<start_date>' and '<end_date>' ";

	}
}
