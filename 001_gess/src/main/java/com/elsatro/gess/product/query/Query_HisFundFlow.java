/*
 * Builds the SQL for a historical fund movement report from his_m_fund_flow, with a signed amount
 * and a description looked up for each remark code, plus a one-row net total. setQuerySumSql nests
 * sQuerySql, so setQuerySql must run first.
 */
package com.elsatro.gess.product.query;

public class Query_HisFundFlow extends QueryBase{
	@Override
	public void setQuerySql() {
		// decode makes the amount negative when access_way is '2' and positive otherwise. For
		// example, exch_bal 100 gives -100 with access_way '2' and 100 with '1'. The (+) outer
		// join keeps rows whose remark has no entry in v_ct_fund_change_type, and their remark
		// output is then null. Source e must match both exch_date and acct_no. The ordering uses
		// the raw a.o_date column, not its formatted text.
		sQuerySql = new StringBuilder(" select                   a.exch_date       " + 
				"  ,  a.serial_no       " + 
				"  ,  a.acct_no         " + 
				"  ,  b.account_no " + 
				"  ,  b.cust_name as cust_abbr       " + 
				"  ,  a.access_way      " + 
				"  ,  decode(a.access_way,'2',-abs(a.exch_bal),abs(a.exch_bal)) exch_bal    " + 
				"  ,  c.code_desc as remark          " +  
				"  ,  a.o_term_type     " + 
				"  ,  a.o_teller_id     " + 
				"  ,  to_char(a.o_date,'YYYY-MM-DD HH24:MI:SS') as o_date           " + 
				"  ,  a.c_term_type     " + 
				"  ,  a.c_teller_id     " + 
				"  ,  to_char(a.c_date,'YYYY-MM-DD HH24:MI:SS') as c_date             from his_m_fund_flow a , ").append(getAccessCustInfoByHis()).append(" b , ").append(
				"  v_ct_fund_change_type c , ").append(
        super.getAccessExchDateAcctNoByHis()).append(" e ").append(
				" where a.acct_no = b.acct_no   ").append(
        " and a.exch_date = e.exch_date ").append(
        " and a.acct_no = e.acct_no ").append(
				" and a.remark = c.code_id(+) ").append(
				" [access_way:and a.access_way = '<access_way>' ] ").
				append(" [start_date:and a.exch_date >= '<start_date>']   ").
				append(" [end_date:and a.exch_date <= '<end_date>']   ").
				append(" [account_no:and b.account_no = '<account_no>'] ").
				append(" [acct_no:and a.acct_no = '<acct_no>']  ").
				append(" [cust_abbr:and instr(b.cust_abbr , '<cust_abbr>') > 0] ").
				append(" [cust_name:and instr(b.cust_name , '<cust_name>') > 0] ").
				append(" order by a.o_date desc,a.exch_date desc  ").
		toString();
	}

	@Override
	public void setQuerySumSql() {
		// Sums the signed amounts, so the total is a net figure: 100 with access_way '1' and 40
		// with '2' give 100 + (-40) = 60. serial_no is given as a number expression instead of
		// blank text, unlike the other filler columns.
		sQuerySumSql = new StringBuilder(" select                   '合计' as exch_date       " + 
				"  ,  to_number(\'\') as serial_no       " + 
				"  ,  ' ' as acct_no         " + 
				"  ,  '' as account_no " + 
				"  ,  ' ' as cust_abbr       " + 
				"  ,  ' ' as access_way      " + 
				"  ,  sum(a.exch_bal) as exch_bal        " + 
				"  ,  ' ' as remark          " +  
				"  ,  ' ' as o_term_type     " + 
				"  ,  ' ' as o_teller_id     " + 
				"  ,  ' ' as o_date          " + 
				"  ,  ' ' as c_term_type     " + 
				"  ,  ' ' as c_teller_id     " + 
				"  ,  ' ' as c_date             from (").
				append(sQuerySql).append(" ) a").
				toString();
	}

}
