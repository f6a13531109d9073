/*
 * Sets the SQL for traded quantity and value per product for a set of accounts on one exchange
 * date, after the inherited account check.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessException;

/**
 * Title: 结算总账单个交易商报表：成交情况报表（按商品）数据源
 * 说明:
 * 1）his_m_match_flow - Acct_no = 客户编号并且：Exch_date = 请求中的exch_date
 */
public class RptDs_BranchSettleMatch extends RptDs_BranchSettleBase
{

  @Override
  protected void setRptDsSql() throws GessException, Exception
  {
    //校验输入参数（交易商代码）
    checkBranchId();

    // weight multiplies each trade's match_amount by its product's Measure_unit before summing, so
    // 10 at Measure_unit 1000 gives 10000; trades with no Prod_code_def row drop out of the inner
    // join.
    sRptDsSql = new StringBuilder(
        "select m.prod_code")
        .append("\t\t\t\t\t\t\tas prod_code, ")
        .append("sum(m.match_amount*p.Measure_unit) ")
        .append("\tas weight, ")
        .append("sum(m.match_amount) ")
        .append("\t\t\t\tas amount, ")
        .append("sum(m.Exch_bal)  ")
        .append("\t\t\t\t\tas balance from ")
        .append("his_m_match_flow m,Prod_code_def p where ")
        .append("m.prod_code=p.prod_code  ")
        .append("and m.Exch_date=<exch_date>")
        .append(" and m.Acct_no in " + sqlIn)
        .append(" group by m.Prod_code")
        .toString();

  }

}
