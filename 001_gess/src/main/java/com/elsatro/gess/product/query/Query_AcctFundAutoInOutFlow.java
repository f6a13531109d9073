/*
 * Lists an account's bank deposit and withdrawal records from bank_capital_flow and builds a total
 * row over them from the same text.
 */
package com.elsatro.gess.product.query;

public class Query_AcctFundAutoInOutFlow extends QueryBase {

	public void setQuerySql(){//查询银行出入金流水
		// Only rows with in_account_flag '1' are included, and there is no date filter. exch_bal
		// is signed by access_way: with a stored 500, access_way '2' shows -500 and any other
		// value shows 500.
		sQuerySql =	" select   " +
					"a.exch_date        ,   " +
					"a.serial_no        ,   " +
					"a.access_way       ,   " +
					"decode(a.access_way,'2',-abs(a.exch_bal),abs(a.exch_bal)) exch_bal    ,  " +
					"a.check_stat1      ,   " +
					"a.check_stat2      ,   " +
					"a.send_stat        ,   " +
					"a.in_account_flag  ,   " +
					"a.remark           ,   " +
					"a.bk_plat_date     ,   " +
					"a.bk_seq_no        ,   " +
					"a.bk_rsp_code      ,   " +
					"a.bk_rsp_msg       ,   " +
					"a.o_term_type      ,   " +
					"to_char(a.o_date,'YYYY-MM-DD HH24:MI:SS') as o_date    " +
					"from bank_capital_flow a  where 1=1  and a.in_account_flag = '1' " +
					"[access_way:and a.access_way = '<access_way>']  " +
					"  and a.acct_no = '<acct_no>'  order by a.exch_date desc,a.serial_no ";
	}
	
	public void setQuerySumSql(){// 合计行
	    // Summing the signed amounts gives the net movement: 500 in and 200 out give 300.
	    sQuerySumSql =	" select   " +
						"' '  exch_date        ,   " +
						"' '  serial_no        ,   " +
						"' '  access_way       ,   " +
						"sum(a.exch_bal) as exch_bal         ,   " +
						"' '  check_stat1       ,   " +
						"' '  check_stat2       ,   " +
						"' '  send_stat        ,   " +
						"' '  in_account_flag  ,   " +
						"' '  remark           ,   " +
						"' '  bk_plat_date     ,   " +
						"' '  bk_seq_no        ,   " +
						"' '  bk_rsp_code      ,   " +
						"' '  bk_rsp_msg       ,   " +
						"' '  o_term_type      ,   " +
						"' '  o_date               " +
						"from ( "+
						sQuerySql+ 
						" ) a "; 	
	}
}
