/*
 * Supplies QueryBase.doQuery with SQL for one account's open rows in defer_posi_detail: the detail
 * query keeps rows with remain above 0, optionally narrowed by prod_code and long_short, and the
 * total query wraps it into a single total row.
 */
package com.elsatro.gess.product.query;

/**
 * <p>Description:客户递延仓明细查询</p>
 * <p>Function Name: 客户递延仓明细查询</p>
 */
public class Query_AcctDeferPosiDetail extends QueryBase {
	
	/**
	 * 查询SQL语句定义
	 * [变量名:条件] 为动态条件，<变量名> 为请求中的变量
	 */
	@Override
	public void setQuerySql() {
		// The acct_no condition has no brackets, so it always applies; doQuery supplies acct_no
		// for type "2" users who omit it.
		sQuerySql = 
		" select                   " +
		"a.match_no         "	+
		",  a.order_no         " +
		",  a.prod_code        " +
		",  a.long_short       " +
		",  a.stor_date        " +
		",  a.stor_time        " +
		",  a.stor_amt         " +
		",  a.stor_price       " +
		",  a.cov_froz_amt     " +
		",  a.deli_froz_amt    " +
		",  a.cov_amt          " +
		",  a.deli_amt         " +
		",  a.last_remain      " +
		",  a.remain           "	+
		"   from defer_posi_detail a  " + 
		"where a.remain > 0  " +
		// 品种代码
		"[prod_code:and a.prod_code = '<prod_code>']    " +		
		// 多空
		"[long_short:and a.long_short = '<long_short>']    " +	
		// 客户账号
		"and a.acct_no = '<acct_no>'  " +
		"order by a.acct_no,a.long_short,a.match_no,a.order_no desc  ";
	}
	/**
	 * 汇总SQL生成，以列表生成字段
	 */
	@Override
	public void setQuerySumSql() {
		// Built from sQuerySql, so it must run after setQuerySql; stor_price is a plain average,
		// so prices 100 and 200 give 150 whatever their amounts.
		sQuerySumSql = 		
			" select                   " +
			"'合计' match_no         "	+
			",  ' ' order_no         " +
			",  ' ' prod_code        " +
			",  ' ' long_short       " +
			",  ' ' stor_date        " +
			",  ' ' stor_time        " +
			",  sum(a.stor_amt     ) as stor_amt         " +
			",  avg(a.stor_price   ) as stor_price       " +
			",  sum(a.cov_froz_amt ) as cov_froz_amt     " +
			",  sum(a.deli_froz_amt) as deli_froz_amt    " +
			",  sum(a.cov_amt      ) as cov_amt          " +
			",  sum(a.deli_amt     ) as deli_amt         " +
			",  sum(a.last_remain  ) as last_remain      " +
			",  sum(a.remain       ) as remain           "	+
			"   from ("+ sQuerySql + " ) a";
	}
}
