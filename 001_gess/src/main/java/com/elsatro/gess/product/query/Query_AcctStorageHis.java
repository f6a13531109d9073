/*
 * Builds the SQL text for one account's daily storage history. It produces a detail statement over
 * his_m_storage rows and a totals statement built on top of that detail statement. The detail
 * statement joins each row to its variety's abbreviation and to the matching long-side and
 * short-side cost records, and derives a frozen total and a formatted unit cost. setQuerySumSql
 * reads sQuerySql, so setQuerySql has to run before it.
 */
package com.elsatro.gess.product.query;

public class Query_AcctStorageHis extends QueryBase {

    public void setQuerySql() {
    	// The variety join is inner, so a storage row whose variety_id has no variety row drops
    	// out. The (+) markers make both cost joins outer on account, variety and date.
    	// storage_cost uses the '+' cost when curr_amt is positive, the '-' cost when it is
    	// negative, and 0 otherwise; nvl turns a missing cost row into 0, and the format keeps two
    	// decimals. For example, curr_amt 5 with unit_cost 3.456 yields '3.46', and curr_amt 0
    	// yields '0.00'. Only the acct_no clause sits outside the bracketed fragments. Results run
    	// newest date first, then by variety.
    	this.sQuerySql = (" select   a.exch_date                ,  " + "b.abbr as variety_id          ,  " + "a.last_amt                 ,  " + "a.last_can_use             ,  " + "a.curr_amt                 ,  " + "a.curr_can_use             ,  " + "a.curr_can_get             ,  " + "a.real_sell_amt            ,  " + "a.real_buy_amt             ,  " + "a.day_deposit              ,  " + "a.day_real_deposit         ,  " + "a.day_draw                 ,  " + "a.day_real_draw            ,  " + "a.diff_storage             ,  " + "a.unclear_diff             ,  " + "a.out_diff                 ,  " + "a.last_app_froz            ,  " + "a.day_app_froz             ,  " + "a.day_app_cancel           ,  " + "a.last_app_froz + a.day_app_froz + a.day_app_cancel as stor_froz ,  " + "a.impawn_out               ,  " + "a.impawn_in                ,  " + "a.day_impawn_out           ,  " + "a.day_impawn_in            ,  " + "a.day_impawn_in_cancel     ,  " + "a.day_impawn_out_cancel    ,  " + "a.last_long_froz           ,  " + "a.day_long_froz            ,  " + "a.lend_amt                 ,  " + "a.borrow_amt               ,  " + "a.day_lend                 ,  " + "a.day_borrow               ,  " + "a.total_deposit            ,  " + "a.total_draw               ,  " + "a.stor_accu                ,  " + "to_char(nvl((" + " case when a.curr_amt > 0 then m.unit_cost when a.curr_amt < 0 then n.unit_cost else 0 end " + " ),0) , 'FM999999999990.00') as storage_cost " + " from his_m_storage a , variety b , " + " (select * from his_m_stor_cost where stor_sign='+') m , " + " (select * from his_m_stor_cost where stor_sign='-') n " + "  where a.variety_id = b.variety_id " + " and a.acct_no = m.acct_no(+) " + " and a.variety_id = m.variety_id(+) " + " and a.exch_date = m.exch_date(+) " + " and a.acct_no = n.acct_no(+) " + " and a.variety_id = n.variety_id(+) " + " and a.exch_date = n.exch_date(+) " + " [variety_id:and a.variety_id = '<variety_id>'] " + "   [start_date:and a.exch_date >= '<start_date>'] " + "   [end_date:and a.exch_date <= '<end_date>'] " + "    and  a.acct_no = '<acct_no>'  " + "order by a.exch_date desc , a.variety_id ");
    }

    public void setQuerySumSql() {
    	// Aggregates over the detail statement as a subquery aliased a, so stor_froz and
    	// storage_cost here are that statement's derived columns, not table columns. The date
    	// column carries a fixed label and variety_id a blank, so the totals row keeps the detail
    	// layout. In the subquery storage_cost is a formatted string; it is summed and then
    	// formatted again without the two-decimal mask.
    	this.sQuerySumSql = (" select   '合计' as exch_date , " +
    			"  ' ' variety_id               ,  " + 
    			"sum(a.last_amt               ) as last_amt                ,  " + 
    			"sum(a.last_can_use           ) as last_can_use            ,  " + 
    			"sum(a.curr_amt               ) as curr_amt                ,  " + 
    			"sum(a.curr_can_use           ) as curr_can_use            ,  " + 
    			"sum(a.curr_can_get           ) as curr_can_get            ,  " + 
    			"sum(a.real_sell_amt          ) as real_sell_amt           ,  " + 
    			"sum(a.real_buy_amt           ) as real_buy_amt            ,  " + 
    			"sum(a.day_deposit            ) as day_deposit             ,  " + 
    			"sum(a.day_real_deposit       ) as day_real_deposit        ,  " + 
    			"sum(a.day_draw               ) as day_draw                ,  " + 
    			"sum(a.day_real_draw          ) as day_real_draw           ,  " + 
    			"sum(a.diff_storage           ) as diff_storage            ,  " + 
    			"sum(a.unclear_diff           ) as unclear_diff            ,  " + 
    			"sum(a.out_diff               ) as out_diff                ,  " + 
    			"sum(a.last_app_froz          ) as last_app_froz           ,  " + 
    			"sum(a.day_app_froz           ) as day_app_froz            ,  " + 
    			"sum(a.day_app_cancel         ) as day_app_cancel          ,  " + 
    			"sum(a.stor_froz              ) as stor_froz               ,  " + 
    			"sum(a.impawn_out             ) as impawn_out              ,  " + 
    			"sum(a.impawn_in              ) as impawn_in               ,  " + 
    			"sum(a.day_impawn_out         ) as day_impawn_out          ,  " + 
    			"sum(a.day_impawn_in          ) as day_impawn_in           ,  " + 
    			"sum(a.day_impawn_in_cancel   ) as day_impawn_in_cancel    ,  " + 
    			"sum(a.day_impawn_out_cancel  ) as day_impawn_out_cancel   ,  " + 
    			"sum(a.last_long_froz         ) as last_long_froz          ,  " + 
    			"sum(a.day_long_froz          ) as day_long_froz           ,  " + 
    			"sum(a.lend_amt               ) as lend_amt                ,  " + 
    			"sum(a.borrow_amt             ) as borrow_amt              ,  " + 
    			"sum(a.day_lend               ) as day_lend                ,  " + 
    			"sum(a.day_borrow             ) as day_borrow              ,  " + 
    			"sum(total_deposit) as total_deposit,  " +
    			"sum(total_draw) as total_draw,  " +
    			"sum(stor_accu) as stor_accu , " +
	    		" to_char(sum(storage_cost)) as storage_cost "+
    			" from ( " + this.sQuerySql + " ) a ");
    }
}
