/*
 * Builds Oracle SQL text for an account's trades in busi_back_flow, plus a one-row total that
 * reuses the detail text as its subquery, so setQuerySql must run first.
 */
package com.elsatro.gess.product.query;

public class Query_AcctMatchFlow  extends QueryBase{

	public void setQuerySql(){//查询当日成交流水
		// exch_fare and margin are each the sum of their b_ and m_ parts. Time order adds six
		// hours: 22:00:00 becomes 04:00:00 and 10:00:00 becomes 16:00:00. So descending order
		// shows 10:00:00 first and puts evening trades at the end of their date.
		sQuerySql = " select                 " +
					"a.exch_date      ,     " +
					"a.exch_time      ,     " +
					"a.match_no       ,     " +
					"a.order_no       ,     " +
					"a.market_id      ,     " +
					"a.prod_code      ,     " +
					"a.exch_code      ,     " +
					"a.match_price    ,     " +
					"a.match_amount   ,     " +
					"a.bs             ,     " +
					"a.offset_flag    ,     " +
					"a.deli_flag      ,     " +
					"a.exch_bal       ,     " +
					"a.b_exch_fare + a.m_exch_fare as exch_fare      ,    "	+
					"a.b_margin + a.m_margin as margin         ,    " +
					"      a.term_type      ,     " +
					"a.local_order_no       " +
					"from busi_back_flow a  where 1=1  " + 
					"[market_id:and a.market_id = '<market_id>']  " +
					"[prod_code:and a.prod_code = '<prod_code>']    " +
					"[exch_code:and a.exch_code = '<exch_code>']   " +
					"[start_date:and a.exch_date >= '<start_date>']    " +
					"[end_date:and a.exch_date <= '<end_date>']    " +
					"[b_offset_flag:and a.offset_flag = '<b_offset_flag>']  and a.acct_no = '<acct_no>'  order by a.exch_date desc,to_char(to_date(a.exch_time,'HH24:MI:SS')+6/24,'HH24:MI:SS') desc  ";
	}
	
	public void setQuerySumSql(){// 合计行
    	// match_price is weighted by amount: 100 × 1 and 106 × 2 give 312 / 3 = 104, with the
    	// divisor forced to 1 when the total is 0 or null. exch_bal, exch_fare and margin are
    	// summed from the inner aliases.
    	sQuerySumSql = new StringBuilder()
    		.append(" select                 '合计' exch_date      ,    ")
    		.append(" ' ' exch_time      ,    ")
    		.append(" ' ' match_no       ,    ")
    		.append(" ' ' order_no       ,    ")
    		.append(" ' ' market_id      ,    ")
    		.append(" ' ' prod_code      ,    ")
    		.append(" ' ' exch_code      ,    ")
    		.append(" ")
    		.append("    sum(a.match_price * a.match_amount)/decode(nvl(sum(a.match_amount),0),0,1,sum(a.match_amount)) as match_price ,")
    		.append("  sum(a.match_amount) as match_amount  ")
    		.append(" ,    ")
    		.append(" ' ' bs             ,    ")
    		.append(" ' ' offset_flag    ,    ")
    		.append(" ' ' deli_flag      ,    ")
    		.append(" sum(a.exch_bal) as exch_bal       ,    ") 
    		.append(" sum(a.exch_fare) as exch_fare      ,    ")
    		.append("sum(a.margin) as margin         ,    ")
    		.append("      ' ' term_type      ,    ")
    		.append(" ' ' local_order_no      ")
    		.append(" from (").append(sQuerySql).append(" ) a ")
    		.toString();
	}
}
