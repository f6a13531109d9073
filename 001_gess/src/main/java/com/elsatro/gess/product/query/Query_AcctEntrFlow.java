/*
 * Produces Oracle SQL text for an account's orders in entr_flow: a detail query in sQuerySql and a
 * one-row total in sQuerySumSql. setQuerySumSql wraps the current sQuerySql as a subquery, so
 * setQuerySql must be called first. Both strings keep their [field:clause] segments and <field>
 * placeholders, which must be filled in before the SQL can run.
 */
package com.elsatro.gess.product.query;

public class Query_AcctEntrFlow extends QueryBase {

	public void setQuerySql(){//查询当日委托流水
		// The acct_no condition sits outside the brackets, so every variant filters by account.
		// The second sort key adds six hours and keeps only the clock time. For example, 20:30:00
		// becomes 02:30:00 and 09:00:00 becomes 15:00:00, so in descending order 09:00:00 comes
		// first and times from 18:00:00 onward fall to the end of each date.
		sQuerySql =" select                   " +
					"a.exch_date         ,  " +
					"a.order_no          ,  " +
					"a.market_id         ,  " +
					"a.exch_code         ,  " +
					"a.prod_code         ,  " +
					"a.entr_price        ,  " +
					"a.entr_amount       ,  " +
					"a.remain_amount     ,  " +
					"a.offset_flag       ,  " +
					"a.deli_flag         ,  " +
					"a.bs                ,  " +
					"a.entr_stat         ,  " +
					"a.cancel_flag       ,  " +
					"a.accept_time       ,  " +
					"a.e_term_type       ,  " +
					"a.e_exch_time       ,  " +
					"a.c_term_type       ,  " +
					"a.c_exch_time       ,  " +
					"a.rsp_msg           ,  " +
					"a.local_order_no    ,  " +
					"a.client_serial_no  ,  " +
					"a.serial_no            "		      +
					"from entr_flow a  where 1=1  "       +
					"[market_id:and a.market_id = '<market_id>']  "+ 
					"[prod_code:and a.prod_code = '<prod_code>']  "+
					"  "+
					"[exch_code:and a.exch_code = '<exch_code>']" +
					"   "+
					"[start_date:and a.exch_date >= '<start_date>']  " +
					"[end_date:and a.exch_date <= '<end_date>']  " +

					"[b_offset_flag:and a.offset_flag = '<b_offset_flag>']"+
					"  and a.acct_no = '<acct_no>' "   +
					" order by a.exch_date desc ,to_char(to_date(a.e_exch_time,'HH24:MI:SS')+6/24,'HH24:MI:SS') desc  ";

	}
	
	public void setQuerySumSql(){// 合计行
	    StringBuilder sumSql = new StringBuilder()
	    			.append(" select                   '合计' as exch_date         ,  ");
		sumSql.append("' ' as order_no          ,  ");
		sumSql.append("' ' as market_id         ,  ");
		sumSql.append("' ' as exch_code         ,  ");
		sumSql.append("' ' as prod_code         ,  ");
		// Amount-weighted average price: orders 10 × 2 and 20 × 3 give (20 + 60) / 5 = 16. The
		// decode uses 1 as the divisor when the total amount is zero or null.
		sumSql.append("    sum(a.entr_price * a.entr_amount)/decode(nvl(sum(a.entr_amount),0) , 0 , 1 , sum(a.entr_amount)) as entr_price ,  ");
		sumSql.append("sum(a.entr_amount) as entr_amount       ,  ");
		sumSql.append("sum(a.remain_amount) as remain_amount     ,  ");
		sumSql.append("' ' as offset_flag       ,  ");
		sumSql.append("' ' as deli_flag         ,  ");
		sumSql.append("' ' as bs                ,  ");
		sumSql.append("' ' as entr_stat         ,  ");
		sumSql.append("' ' as cancel_flag       ,  ");
		sumSql.append("' ' as accept_time       ,  ");
		sumSql.append("' ' as e_term_type       ,  ");
		sumSql.append("' ' as e_exch_time       ,  ");
		sumSql.append("' ' as c_term_type       ,  ");
		sumSql.append("' ' as c_exch_time       ,  ");
		sumSql.append("' ' as rsp_msg           ,  ");
		sumSql.append("' ' as local_order_no    ,  ");
		sumSql.append("' ' as client_serial_no  ,  ");
		sumSql.append("' ' as serial_no  ");
		sumSql.append("          from (").append(sQuerySql).append(" ) a ");
		sQuerySumSql = sumSql.toString();
	}
}
