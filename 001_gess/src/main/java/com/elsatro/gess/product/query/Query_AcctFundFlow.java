/*
 * Builds SQL text listing an account's historical fund movements, plus a summed total row built on
 * top of it.
 */
package com.elsatro.gess.product.query;

public class Query_AcctFundFlow extends QueryBase {

	public void setQuerySql(){//查询资金流水
		// The inner join to v_ct_fund_change_type on remark drops any flow whose remark has no
		// matching code_id. The remark shown is that code's description.
		sQuerySql =	" select   " +
					"a.exch_date   ,  " +
					"a.serial_no   ,  " +
					"a.access_way  ,  " +
					"decode(a.access_way,'2',-abs(a.exch_bal),abs(a.exch_bal)) exch_bal    ,  " +
					"b.code_desc as remark      ,  " +
					"a.o_term_type ,  " +
					"a.o_teller_id ,  " +
					"to_char(a.o_date,'YYYY-MM-DD HH24:MI:SS') as o_date ,  " +
					"a.c_term_type ,  " +
					"a.c_teller_id ,  " +
					"to_char(a.c_date,'YYYY-MM-DD HH24:MI:SS') as c_date    " +
					"from his_m_fund_flow a , v_ct_fund_change_type b  where a.remark = b.code_id  " +
					"[access_way:and a.access_way = '<access_way>']  " +
					"  [start_date:and a.exch_date >= '<start_date>']  " +
					"  [end_date:and a.exch_date <= '<end_date>']  " +
					"   and  a.acct_no = '<acct_no>'  order by a.exch_date desc ,a.serial_no ";
	}
	
	public void setQuerySumSql(){// 合计行
	    // to_number('') yields a numeric null, which keeps serial_no numeric in the total row.
	    // exch_bal adds up the signed amounts.
	    sQuerySumSql =	" select   " + 
						"'合计' exch_date   ,  " +
						"to_number('') serial_no   ,  " +
						"' ' access_way  ,  " +
						"sum(a.exch_bal ) as exch_bal   ,  " +
						"' ' remark      ,  " +
						"' ' o_term_type ,  " +
						"' ' o_teller_id ,  " +
						"' ' o_date      ,  " +
						"' ' c_term_type ,  " +
						"' ' c_teller_id ,  " +
						"' ' c_date         from ( "+
						sQuerySql+ 
						" ) a "; 	
	}
}
