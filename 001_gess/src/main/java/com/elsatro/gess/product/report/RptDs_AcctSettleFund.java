/*
 * Builds the SQL for a customer fund report from his_m_fund, limited to the accounts returned by
 * an access-control subquery and optionally narrowed by account and date; it only assigns
 * sRptDsSql.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.product.common.AccessCtrl;

/**
 * 
 * @件名: RptDs_AcctSettleFund.java
 * @功能:	客户资金情况表 数据集
 */
public class RptDs_AcctSettleFund extends RptDsBase
{
    protected void setRptDsSql()
    {
        // The text from AccessCtrl.getAccessCustInfoSql(TReqMsg) sits in the FROM list as alias a,
        // so the join on acct_no keeps only fund rows for accounts that subquery returns. margin
        // and last_margin each add two columns, and in SQL a null in either column makes that sum
        // null.
        sRptDsSql = new StringBuilder()
        	  .append(" select    b.last_bal as last_bal\t\t")
              .append(",   b.curr_bal as curr_bal   \t")
              .append(",   b.curr_can_use as curr_can_use\t")
              .append(",   b.real_b_margin +  b.real_m_margin as margin   \t")
              .append(",   b.real_reserve as reserve  \t")
              .append(",   b.deli_prepare as deli_prepare ")
              .append(",\t ")
              .append("\t b.deli_margin as deli_margin \t")
              .append(", \t")
              .append(" b.Base_margin as base_margin \t")
              .append(",   b.Day_long_froz as long_froz\t")
              .append(",   b.day_take_margin as take_margin\t")
              .append(",   b.day_stor_fare_froz as stor_fare_froz\t")
              .append(",   b.last_b_margin + b.last_m_margin as last_margin\t")
              .append(",   b.last_take_margin as last_take_margin\t")
              .append(",   b.last_stor_fare_froz as last_stor_fare_froz\t")
              .append("  from ")
              .append(AccessCtrl.getAccessCustInfoSql(TReqMsg))
              .append("  a , ")
              .append("     his_m_fund    b                         ")
              .append("  where a.acct_no = b.acct_no                               ")
              .append("    [acct_no:and   b.acct_no = '<acct_no>']")
              .append("    [exch_date:and b.exch_date = '<exch_date>']")
              .toString();
    }
}
