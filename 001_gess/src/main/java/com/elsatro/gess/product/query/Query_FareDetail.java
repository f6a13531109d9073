/*
 * Builds a detail query over the fee history table his_m_fare_detail and a one-row total query
 * that wraps it. setQuerySql must run first, since the total copies sQuerySql as it stands when it
 * is built.
 */
package com.elsatro.gess.product.query;

public class Query_FareDetail extends QueryBase
{
	@Override
	protected void setQuerySql() 
	{
		// Rows are limited to the customers in source t and the date-account pairs in source e,
		// and rows with a zero fee_value are dropped. The (+) marks make the description joins
		// outer, so a fee code with no description still appears, with a null description. Numbers
		// are returned as text: volume keeps two to six decimals, so 1.5 gives '1.50' and
		// 0.1234567 gives '0.123457', while price and fee_value round to two places.
		sQuerySql =	new StringBuilder("")
		.append(" select h.exch_date,h.acct_no,t.account_no,t.cust_name as cust_abbr,a.code_desc as fee_code,b.code_desc as sub_fee_code,")
		.append("nvl((select v.name from variety v where v.variety_id = h.prod_code),h.prod_code) as prod_code , to_char(h.volume , 'FM99999999990.009999')")
        .append(" as volume ,to_char(h.price , 'FM99999999990.00') as price ,to_char(h.fee_value , 'FM99999999990.00') as fee_value  ") 
		.append("from his_m_fare_detail h,v_ct_fee_code a,v_ct_sub_fee_code b,").append(getAccessCustInfoByHis()).append(" t, ").append(getAccessExchDateAcctNoByHis()).append(" e ")
		.append(" where h.acct_no = t.acct_no   ")
		.append(" and h.exch_date = e.exch_date ")
        .append(" and h.acct_no = e.acct_no ")
		.append(" and h.fee_code = a.code_id(+) ")
		.append(" and h.sub_fee_code = b.code_id(+) ")
		.append(" and h.fee_value <> 0 ")
		.append(" [cust_type_id:and exists (select cust_type_id,acct_no from cust_type_info_detail c where c.cust_type_id = '<cust_type_id>' and c.acct_no = t.acct_no)]  ")
		.append(" [broker_id: and exists(select broker_id,acct_no from acct_broker_info m where m.broker_id = '<broker_id>' and m.acct_no = t.acct_no)]")
		.append(" [acct_type:and t.acct_type = '<acct_type>']   ")
		.append(" [grade_id:and t.grade_id = '<grade_id>'] ")
		.append(" [fee_code:and h.fee_code = '<fee_code>'] ")
		.append(" [sub_fee_code:and h.sub_fee_code = '<sub_fee_code>'] ")
        .append(" [start_date:and h.exch_date >= '<start_date>'] ")
        .append(" [end_date:and h.exch_date <= '<end_date>'] ")
		.append(" [account_no:and t.account_no = '<account_no>'] ").append(" [acct_no:and h.acct_no = '<acct_no>']  ")
        .append(" [cust_abbr:and instr(t.cust_abbr , '<cust_abbr>') > 0] ")
        .append(" [cust_name:and instr(t.cust_name , '<cust_name>') > 0] ")
		.append(" order by h.exch_date desc ,h.acct_no ").toString();		
	}

	@Override
	protected void setQuerySumSql() 
	{
		// The inner volume, price and fee_value are text, so sum and avg rely on Oracle turning
		// them back into numbers. Adding separators to those formats would break that conversion.
		// Price is a plain average per row, not weighted by volume.
		sQuerySumSql =	new StringBuilder("")
		.append(" select   '合计'   as  exch_date, '' as acct_no, '' as account_no ,  '' as cust_abbr, '' as code_desc, '' as fee_code, '' as sub_fee_code, '' as prod_code ,")
		.append(" to_char(sum(volume)) as volume , to_char(avg(price)) as price , to_char(sum(fee_value)) as fee_value ") 
		.append("from (").append(sQuerySql).append(")").toString();		
		
	}

}
