/*
 * Builds a per-contract mark-to-market profit list for a branch's accounts on one date. Defer
 * position profit is added to forward position profit, and each contract gets the latest nonzero
 * settle price dated on or before that date.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessException;

/**
 * 分支机构结算报表:持仓盯市盈亏
 */
public class RptDs_BranchSettleSurplus extends RptDs_BranchSettleBase {

	/** 
	 * 设置报表数据源SQL
	 * @throws Exception
	 * @throws GessException
	 */
	protected void setRptDsSql() throws GessException, Exception{
		checkBranchId();
		// The (+) makes an Oracle outer join, so contracts without a price row stay and show 0.
		// surplus becomes text, with '-' for Au(T+5), whose forward profit is also forced to 0.
		sRptDsSql = new StringBuilder(" select a.prod_code,nvl(b.settle_price,0) settle_price,(case when a.prod_code='Au(T+5)' then '-' else to_char(a.surplus) end)  surplus from "

				+" (select prod_code,sum(surplus) surplus from "
				
				+" (SELECT prod_code \t\t\t        as prod_code,"//合约
				+" nvl((LONG_SURPLUS+short_surplus),0) "
				+" \tas surplus  "//持仓盯市浮盈
				+" FROM his_m_defer_posi "
				+" where   acct_no in "+sqlIn
				+" [exch_date:    and exch_date = '<exch_date>']"
				
				+" union all "
				//远期持仓盯市盈亏
				+" SELECT distinct a.prod_code \t\t\t\t\tas prod_code,"//合约
				+"  (case when a.prod_code='Au(T+5)' then 0 else nvl(a.FLOAT_SURPLUS+a.cov_surplus,0) end)\tas surplus " //远期持仓浮动盈亏
				+"  FROM his_m_forward_posi a"
				+" where a.acct_no in "+sqlIn
				+" [exch_date:    and exch_date = '<exch_date>']"
				+") group by prod_code) a"
				+",(select p.prod_code,p.settle_price from prod_settle_price p where p.exch_date=(select max(exch_date) "
				+" from prod_settle_price where settle_price<>0 and  [exch_date: exch_date <= '<exch_date>'])) b"
				+" where  a.prod_code=b.prod_code(+)").toString();
	}
	
}
