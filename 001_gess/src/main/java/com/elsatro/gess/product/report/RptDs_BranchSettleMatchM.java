/*
 * Monthly form of the per-product trade summary: same join, grouping and weight calculation, over
 * Exch_date values from the requested value followed by 01 through that value followed by 31.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessException;

/**
 * Title: 结算总账单个交易商报表：成交情况报表（按商品）数据源
 * 说明:
 * 1）his_m_match_flow - Acct_no = 客户编号并且：Exch_date >= exch_date+'01' and Exch_date <= exch_date+'31'
 */
public class RptDs_BranchSettleMatchM extends RptDs_BranchSettleBase
{

  @Override
  protected void setRptDsSql() throws GessException, Exception
  {
    //校验输入参数（月）
    checkDate("yyyydd");
    // 校验输入参数（交易商代码）
    checkBranchId();

    // The bounds are built in SQL with || on the <exch_date> token and compared as strings; the
    // token is not a ? parameter, so it must be replaced in the text before the statement runs.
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
        .append(
        "and m.Exch_date>=<exch_date>||'01' and m.Exch_date<=<exch_date>||'31' ")
        .append("and m.Acct_no in ").append(sqlIn)
        .append(" group by m.Prod_code").toString();

  }

}
