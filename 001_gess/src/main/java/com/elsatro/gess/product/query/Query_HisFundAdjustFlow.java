/*
 * Builds the SQL for a historical bank capital flow report limited to f_busi_type '6', plus a
 * one-row total of its exch_bal. setQuerySql stores the filtered detail query in sQuerySql.
 * setQuerySumSql nests that stored text as a subquery, so it must be called second.
 */
package com.elsatro.gess.product.query;

public class Query_HisFundAdjustFlow extends QueryBase{

	@Override
	public void setQuerySql() {
		// Flows from his_bank_capital_flow (a) are joined to the source returned by
		// getSelectSubAccessCustInfo (b) on acct_no alone, so a flow without a matching b row is
		// dropped. The fixed type is appended in three pieces that form " and a.f_busi_type =
		// '6'", and the quotes must stay balanced if the value changes. The three operator and
		// checker times become 'YYYY-MM-DD HH24:MI:SS' text through to_char. Rows are ordered
		// newest exch_date first, then highest serial_no first. start_date and end_date bound
		// exch_date and include both ends.
		sQuerySql = new StringBuilder(
				" select                   a.acct_no         " + 
				" , b.account_no " + 
				" , a.exch_date       " + 
				" , a.serial_no       " + 
				" , a.bank_no         " + 
				" , a.f_busi_type   " + 
				" , a.access_way      " + 
				" , a.out_account_no   " + 
				" , a.in_account_no    " + 
				" , a.exch_bal        " + 
				" , a.check_stat1      " + 
				" , a.check_stat2      " + 
				" , a.send_stat       " + 
				" , a.in_account_flag " + 
				" , a.remark          " + 
				" , a.bk_plat_date    " + 
				" , a.bk_seq_no       " + 
				" , a.bk_rsp_code     " + 
				" , a.bk_rsp_msg      " + 
				" , a.o_term_type     " + 
				" , a.o_teller_id     " + 
				" , to_char(a.o_date , 'YYYY-MM-DD HH24:MI:SS') as o_date " + 
				" , a.c_term_type1     " + 
				" , a.c_teller_id1    " + 
				" , to_char(a.c_date1 , 'YYYY-MM-DD HH24:MI:SS') as c_date1,  " + 
				" a.c_term_type2    " + 
				" , a.c_teller_id2    " + 
				" , to_char(a.c_date2 , 'YYYY-MM-DD HH24:MI:SS') as c_date2 " + 
				" , a.bk_check_stat  " + 
	" from his_bank_capital_flow a , ").append(getSelectSubAccessCustInfo()).append(" b "
	).append(" where a.acct_no = b.acct_no   "
	).append(" and a.f_busi_type = '").append("6").append("'"  
	).append(" [cust_type_id:and exists (select cust_type_id,acct_no from cust_type_info_detail c where c.cust_type_id = '<cust_type_id>' and c.acct_no = a.acct_no)]  "
	).append(" [broker_id: and exists(select broker_id,acct_no from acct_broker_info m where m.broker_id = '<broker_id>' and m.acct_no = b.acct_no)]"
	).append( " [access_way:and a.access_way  = '<access_way>']  "
	).append( " [acct_type:and b.acct_type = '<acct_type>']   "
	).append( " [grade_id:and b.grade_id = '<grade_id>'] "
	).append( " [start_date:and a.exch_date >= '<start_date>']   "
	).append( " [end_date:and a.exch_date <= '<end_date>']   "
	).append( " [account_no:and b.account_no = '<account_no>'] "
	).append( " [acct_no:and a.acct_no = '<acct_no>']  "
	).append( " order by a.exch_date desc , a.serial_no desc ").toString();
	}

	@Override
	public void setQuerySumSql() {
		// Gives one row whose aliases and column order match the detail query: a fixed label in
		// acct_no, blank text in every other column, and only exch_bal summed over the nested rows
		// of type '6'.
		sQuerySumSql = new StringBuilder(
				"select  '合计' as acct_no               " + 
				" ,  '' as account_no " + 
				" ,  ' ' as exch_date      " +
				" , ' ' as serial_no      " + 
				" , ' ' as  bank_no         " +
				" , ' ' as f_busi_type      " +
				" , ' ' as access_way     " + 
				" , ' ' as out_account_no    " +
				" , ' ' as in_account_no     " + 
				" , sum(a.exch_bal) as exch_bal  " + 
				" , ' ' as check_stat1     " +
				" , ' ' as check_stat2     " +
				" , ' ' as send_stat       " +
				" , ' ' as in_account_flag " +
				" , ' ' as remark         " + 
				" , ' ' as  bk_plat_date    " + 
				" , ' ' as bk_seq_no       " +
				" , ' ' as  bk_rsp_code     " + 
				" , ' ' as bk_rsp_msg      " +
				" , ' ' as o_term_type    " +
				" , ' ' as o_teller_id    " +
				" , ' ' as o_date         " +
				" , ' ' as c_term_type1    " +
				" , ' ' as c_teller_id1    " + 
				" , ' ' as c_date1        " +
				" , ' ' as c_term_type2    " +
				" , ' ' as c_teller_id2     " + 
				" , ' ' as c_date2         " +
				" , ' ' as bk_check_stat from (").append(sQuerySql).append(") a").toString();
	}

}
