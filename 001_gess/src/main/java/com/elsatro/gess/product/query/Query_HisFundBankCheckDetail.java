/*
 * Builds the SQL for a historical bank reconciliation detail report read from
 * his_fund_bank_check_detail, plus a one-row total of exch_bal. setQuerySumSql nests the stored
 * sQuerySql, so setQuerySql must run first.
 */
package com.elsatro.gess.product.query;

public class Query_HisFundBankCheckDetail extends QueryBase{

	@Override
	public void setQuerySql() {
		// Rows are kept only when acct_no matches the source b. The output account_no is
		// a.bk_acct_no from the detail table, while the optional account_no filter tests
		// b.account_no instead. Rows are ordered by gess_exch_date, then exch_date, both newest
		// first.
		sQuerySql = new StringBuilder(
				" select                   a.exch_date      " + 
				" , a.bank_no        " + 
				" , a.bk_mer_code    " + 
				" , a.bk_plat_date   " + 
				" , a.bk_seq_no      " + 
				" , a.gess_exch_date " + 
				" , a.gess_serial_no " + 
				" , a.acct_no        " + 
				" , a.bk_acct_no as account_no     " + 
				" , a.access_way     " + 
				" , a.exch_bal       " + 
				" , a.chech_status     " +
				"from his_fund_bank_check_detail a , ").append(getSelectSubAccessCustInfo()).append(" b "
				).append(" where a.acct_no = b.acct_no   "
				).append(" [cust_type_id:and exists (select cust_type_id,acct_no from cust_type_info_detail c where c.cust_type_id = '<cust_type_id>' and c.acct_no = a.acct_no)]  "
				).append(" [broker_id: and exists(select broker_id,acct_no from acct_broker_info m where m.broker_id = '<broker_id>' and m.acct_no = b.acct_no)]"
				).append( " [access_way:and a.access_way  = '<access_way>']  "
				).append( " [acct_type:and b.acct_type = '<acct_type>']   "
				).append( " [grade_id:and b.grade_id = '<grade_id>'] "
				).append( " [start_date:and a.exch_date >= '<start_date>']   "
				).append( " [end_date:and a.exch_date <= '<end_date>']   "
				).append( " [account_no:and b.account_no = '<account_no>'] "
				).append( " [acct_no:and a.acct_no = '<acct_no>']  "
				).append(
				" [cust_abbr:and instr(b.cust_abbr , '<cust_abbr>') > 0] "
				).append(
				" [cust_name:and instr(b.cust_name , '<cust_name>') > 0] "
				).
				append( " order by a.gess_exch_date desc , a.exch_date desc  ").toString();
	}

	@Override
	public void setQuerySumSql() {
		// Only exch_bal is summed. The other eleven columns hold a label or blank text, so the
		// total row has the same twelve columns in the same order as the detail query.
		sQuerySumSql = new StringBuilder(
				"select  '合计' as exch_date    " + 
				" , ' ' as bank_no        " + 
				" , ' ' as bk_mer_code    " + 
				" , ' ' as bk_plat_date   " + 
				" , ' ' as bk_seq_no      " + 
				" , ' ' as gess_exch_date " + 
				" , ' ' as gess_serial_no " + 
				" , ' ' as acct_no        " + 
				" , ' ' as account_no     " + 
				" , ' ' as access_way     " + 
				" , sum(a.exch_bal) as exch_bal       " + 
				" , ' ' as chech_status from (").append(sQuerySql).append(") a").toString();
	}

}
