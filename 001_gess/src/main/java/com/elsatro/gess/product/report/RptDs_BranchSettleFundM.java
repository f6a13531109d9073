/*
 * Sets the SQL for a monthly fund balance summary of a set of accounts, taking the opening balance
 * from the month's earliest trading day and all other balances from its latest. setRptDsSql runs
 * the inherited date and account checks, then stores the statement in sRptDsSql with the
 * <exch_date> token written into the text instead of a ? parameter.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessException;

/**
 * Title: 月结总账单个交易商报表：资金及费用明细报表数据源
 */
public class RptDs_BranchSettleFundM extends RptDs_BranchSettleBase
{

  /**
   * Two inner queries joined by union all are summed by the outer select into one row. The first
   * fills only last_bal from rows on the month's minimum exch_date; the second fills every other
   * column from the maximum date. First-day last_bal totals of 500 and last-day curr_bal totals of
   * 800 give one row with 500 and 800. The min and max dates are taken over all of his_m_fund, not
   * only the selected accounts; a month without rows makes them null, so every column becomes 0.
   */
  @Override
  protected void setRptDsSql() throws GessException, Exception
  {
    //校验输入参数（月）
    checkDate("yyyydd");

    // 校验输入参数（交易商代码）
    checkBranchId();

    // 资金平衡表（月）：期初取月内首个交易日，其余取月内最后交易日
    sRptDsSql = new StringBuilder(
        " select nvl(sum(last_bal),0)        as last_bal    ")
        .append(", nvl(sum(curr_bal),0) \t\tas curr_bal    ")
        .append(", nvl(sum(curr_can_use),0) \tas curr_can_use")
        .append(", nvl(sum(margin),0) \t        as margin      ")
        .append(", nvl(sum(reserve),0) \t    as reserve     ")
        .append(", nvl(sum(deli_prepare),0) \tas deli_prepare")
        .append(", nvl(sum(deli_margin),0) \tas deli_margin ")
        // 基准保证金
        .append(", nvl(sum(base_margin),0) \tas base_margin ")
        .append(", nvl(sum(long_froz),0) \t\tas long_froz     ")

        .append("from  (")
        .append("select nvl(sum(last_bal),0) as last_bal    ")
        .append(", 0 \t\t\t\t\t as curr_bal    ")
        .append(", 0 \t\t\t\t     as curr_can_use")
        .append(", 0 \t                 as margin      ")
        .append(", 0                    as reserve    ")
        .append(", 0 \t\t\t\t     as deli_prepare")
        .append(", 0 \t\t\t\t     as deli_margin ")
        .append(", 0 \t\t\t\t     as base_margin ")
        .append(", 0 \t\t\t\t     as long_froz     ")

        .append("from his_m_fund m                                           where  ")
        .append("m.exch_date=")
        .append("(select min(exch_date) from ")
        .append("his_m_fund where exch_date >= <exch_date>")
        .append("||'01' and exch_date <= <exch_date>||'31')")
        .append(" and m.Acct_no in " + sqlIn)

        .append(" union all ")

        .append(" select")
        .append(" 0          \t\t\t\t\t            as last_bal    ,")
        .append(" nvl(sum(curr_bal),0) \t\t\t\t\tas curr_bal    ,")
        .append(" nvl(sum(curr_can_use),0) \t\t\t\tas curr_can_use,")
        .append(" nvl(sum(real_b_margin+real_m_margin),0) as margin      ,")
        .append(" nvl(sum(real_reserve),0) \t            as reserve     ,")
        .append(" nvl(sum(deli_prepare),0) \t\t\t\tas deli_prepare,")
        .append(" nvl(sum(deli_margin),0) \t\t\t\tas deli_margin ,")
        .append(" nvl(sum(base_margin),0) \t\t\t\tas base_margin ,")
        .append(" nvl(sum(Day_long_froz),0) \t\t\t\tas long_froz    ")
        .append(" from his_m_fund m                                          ")

        .append(" where m.exch_date=")
        .append("(select max(exch_date) ")
        .append("from his_m_fund where exch_date >= <exch_date> ")
        .append("||'01' and exch_date <= <exch_date>||'31') and ")
        .append("m.Acct_no in " + sqlIn)

        .append(")")
        .toString();

  }

}
