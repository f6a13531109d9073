/*
 * Builds SQL that totals, per teller in teller_info, the matched weight for one set of exchange
 * codes and for a second set. These totals appear as exch_amt and account_amt after division by
 * 1000. setRptDsSql assigns the whole query to sRptDsSql as one concatenated string. Only the
 * start and end dates are left as placeholders.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessException;

/**
 *@class 柜员成交量及交割量统计
 *
 */
public class RptDs_TotalTellerExch extends RptDsBase
{
	/**
	 * Subqueries e and f have the same form and differ only in their exch_code list. Each takes
	 * his_m_match_flow rows for acct_type '1' customers in the range, computes weight as
	 * match_amount times measure_unit, and groups by teller_id. prod_code_def is outer-joined, so
	 * a product without a definition yields a null product, which sum ignores. teller_info is
	 * outer-joined to both subqueries, and nvl turns a missing side into 0. The filter keeps a
	 * teller when either rounded total is nonzero. A match_weight of 2500 shows as exch_amt 2.5,
	 * while 0.4 rounds to 0.000, so that teller stays only if its delivery total is nonzero.
	 */
	@Override
	protected void setRptDsSql() throws GessException, Exception
	{
		sRptDsSql = " select "
                +"                                                     rownum as seq_no,  "                                 
                +"                                 c.teller_id as teller_name,                       "
                +"                     nvl(e.match_weight/1000,0) as exch_amt,                         " 
                +"                     nvl(f.delivery_weight/1000,0) as account_amt            " 
                +"    from                                                    "
                +"                                     (select        "                                           
                +"                                                      a.teller_id as teller_id,                          "
                +"                     nvl(sum(a.match_amount*d.measure_unit),0) as match_weight                   "
                +"    from his_m_match_flow a,                           "
                +"                                            cust_info b,                                  "
                +"                                            prod_code_def d                          "
                +"                                where a.acct_no = b.acct_no and                                "
                +"                                           a.prod_code = d.prod_code(+) and    "                       
                +"                     b.acct_type = '1' and                         "
                +"                     a.exch_date between '<start_date>' and '<end_date>' and                         "
                +"                     a.exch_code in ('4011','4012','4021','4022','4041','4042','4043','4044')   "
                +"                group by a.teller_id) e,                   "                 
                 +"      (select                                                     "                                
                +"                          a.teller_id as teller_id,                                                         "       
                +"     nvl(sum(a.match_amount*d.measure_unit),0) as delivery_weight                    "
                +"                       from his_m_match_flow a,                                        "
                +"                                             cust_info b,                                               "
                +"                                             prod_code_def d                                      " 
                +"                           where a.acct_no = b.acct_no and                                  "
                +"                                 a.prod_code = d.prod_code(+) and                            "  
                +"                  a.exch_date between '<start_date>' and '<end_date>' and                          " 
                +"                     b.acct_type = '1' and                          "
                +"                     a.exch_code in ('4045','4046','4047','4048')                      " 
                +"                 group by a.teller_id) f,                                              "
                +"               teller_info c                         "
                +"  where c.teller_id = e.teller_id(+)                                    "
                +"                  and c.teller_id = f.teller_id(+)                                     "
                +"                 and (round(e.match_weight/1000,3) != 0 or round(f.delivery_weight/1000,3) !=0)              "
                +"                 order by e.match_weight desc                                          ";
                
	}
	
	
	

}
