/*
 * Builds a query over report_member_fare with one row per date and account, plus a total query
 * that sums every amount column of it. setQuerySql must run before setQuerySumSql, because the
 * total embeds a copy of sQuerySql taken when it is built.
 */
package com.elsatro.gess.product.query;

public class Query_FareDetailSum extends QueryBase
{
	@Override
	protected void setQuerySql() 
	{
		// Rows are limited to accounts in the spliced customer source b and to the date-account
		// pairs in source c. Inside the cust_type_id subquery, c names cust_type_info_detail and
		// hides the outer c, so that filter checks r.acct_no against the detail table only. Rows
		// sort newest date first, then by account.
		sQuerySql =	new StringBuilder()
		.append(" select r.exch_date,r.acct_no,b.account_no  , b.cust_name as cust_abbr             ,").append(" r.in_bal,r.out_bal,r.buy_bal,r.sell_bal,r.b_exch_fare,r.m_exch_fare,r.mark_surplus,r.breach_fee,r.defer_fee,r.delivery_fee,r.storage_fee,r.trans_fee,r.over_due_fee,r.impawn_fee,r.loadreg_fee,r.diff_bal,r.variety_agio,r.item_agio,r.brand_agio,r.sum") 
		.append(" from report_member_fare r,").append(getAccessCustInfoByHis()).append(" b, ").append(getAccessExchDateAcctNoByHis()).append(" c ")
		.append(" where r.acct_no = b.acct_no   ")
		.append(" and r.exch_date = c.exch_date ")
        .append(" and r.acct_no = c.acct_no ")
		.append(" [cust_type_id:and exists (select cust_type_id,acct_no from cust_type_info_detail c where c.cust_type_id = '<cust_type_id>' and c.acct_no = r.acct_no)]  ")
		.append(" [broker_id: and exists(select broker_id,acct_no from acct_broker_info m where m.broker_id = '<broker_id>' and m.acct_no = b.acct_no)]")
		.append(" [acct_type:and b.acct_type = '<acct_type>']   ")
		.append(" [grade_id:and b.grade_id = '<grade_id>'] ")
		.append(" [start_date:and r.exch_date >= '<start_date>'] ")
        .append(" [end_date:and r.exch_date <= '<end_date>'] ")
		.append(" [account_no:and b.account_no = '<account_no>'] ").append(" [acct_no:and r.acct_no = '<acct_no>']  ")
        .append(" [cust_abbr:and instr(b.cust_abbr , '<cust_abbr>') > 0] ")
        .append(" [cust_name:and instr(b.cust_name , '<cust_name>') > 0] ")
		.append(" order by r.exch_date desc ,r.acct_no ").toString();		
	}

	@Override
	protected void setQuerySumSql() 
	{
		// Keeps the detail's 24 columns in the same order, with '合计' under exch_date and blanks in
		// the three other text columns. It sums each of the 20 amount columns, including the one
		// named sum. With no detail rows, each sum is null.
		sQuerySumSql =	new StringBuilder()
		.append(" select '合计' as exch_date,'' as acct_no, '' as account_no , '' as cust_abbr, sum(a.in_bal) as in_bal,sum(a.out_bal) as out_bal,").append("sum(a.buy_bal) as buy_bal,sum(a.sell_bal) as sell_bal,sum(a.b_exch_fare) as b_exch_fare,").append("sum(a.m_exch_fare) as m_exch_fare,sum(a.mark_surplus) as mark_surplus,sum(a.breach_fee) as breach_fee,")
		.append("sum(a.defer_fee) as defer_fee,sum(a.delivery_fee) as delivery_fee,sum(a.storage_fee) as storage_fee,sum(a.trans_fee) as trans_fee,")
		.append("sum(a.over_due_fee) as over_due_fee,sum(a.impawn_fee) as impawn_fee,sum(a.loadreg_fee) as loadreg_fee,sum(a.diff_bal) as diff_bal,")
		.append("sum(a.variety_agio) as variety_agio,sum(a.item_agio) as item_agio,sum(a.brand_agio) as brand_agio,sum(a.sum) as sum ")
		.append("from (").append(sQuerySql).append(") a").toString();		
	}

}
