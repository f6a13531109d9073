/*
 * Builds the monthly version of the per-contract profit list. Defer and forward position profits
 * are summed over every date in the month, and the settle price is taken from the latest date in
 * that month with a nonzero price.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessException;

/**
 * 分支机构月报:根据交割月份用户累计盈亏
 */
public class RptDs_BranchSettleSurplusM extends RptDs_BranchSettleBase {

    /**
     * 设置报表数据源SQL
     * 
     * @throws Exception
     * @throws GessException
     */
    protected void setRptDsSql() throws GessException, Exception {
	// The date check runs, then the branch check, both before the SQL is built.
	checkDate("yyyydd");
	checkBranchId();

	// With <exch_date> as 201007, every range is '20100701' to '20100731'. distinct in the forward
	// branch folds identical contract and profit rows into one before summing.
	sRptDsSql = new StringBuilder(" select a.prod_code,nvl(b.settle_price,0) settle_price,(case when a.prod_code='Au(T+5)' then '-' else to_char(a.surplus) end)  surplus from ").append(" (select prod_code,sum(surplus) surplus from ")
		.append(" (SELECT prod_code \t\t\t        as prod_code,").append(" nvl((LONG_SURPLUS+short_surplus),0) ")
		.append(" \tas surplus  ").append(" FROM his_m_defer_posi ").append(" where   acct_no in ")
		.append(sqlIn).append("  and exch_date>=<exch_date>||'01' and exch_date<=<exch_date>||'31'").append(" union all ")
		.append(" SELECT distinct a.prod_code \t\t\t\t\tas prod_code,").append("  (case when a.prod_code='Au(T+5)' then 0 else nvl(a.FLOAT_SURPLUS+a.cov_surplus,0) end)\tas surplus ")
		.append("  FROM his_m_forward_posi a").append(" where a.acct_no in ").append(sqlIn)
		.append(" and exch_date>=<exch_date>||'01' and exch_date<=<exch_date>||'31'").append(") group by prod_code) a")
		.append(",(select p.prod_code,p.settle_price from prod_settle_price p where p.exch_date=(select max(exch_date) ")
		.append(" from prod_settle_price where settle_price<>0").append(" and exch_date >= <exch_date>||'01' ")
		.append(" and exch_date <= <exch_date>||'31')) b").append(" where  a.prod_code=b.prod_code(+)").toString();
    }

}
