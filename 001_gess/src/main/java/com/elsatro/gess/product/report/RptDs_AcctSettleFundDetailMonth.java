/*
 * Builds one summary row of an account's fund movements for a month. Subquery c0 totals the daily
 * his_m_fund figures, and each cN subquery from getfeeSql totals one fee code from
 * His_m_fare_detail. The outer query joins these one-row results, turns nulls into zero and adds
 * every figure into diff_bal_aa.
 */
package com.elsatro.gess.product.report;

/**
 * 
 * @功能:	：客户月资金变动情况表 
 */
public class RptDs_AcctSettleFundDetailMonth extends RptDsBase
{
    protected void setRptDsSql()
    {
        // Each subquery is an aggregate without GROUP BY, so it returns exactly one row even when
        // nothing matches, and the comma join yields one row; empty sums come back null, hence the
        // nvl on every column. c91 and c92 are added into ag_amerce. In diff_bal_aa the c0 terms
        // share one outer nvl, so a null in any of them makes the total 0.
        sRptDsSql = new StringBuilder()
		    .append(" select  nvl(c0.in_bal,0) as in_bal, nvl(c0.out_bal,0) as out_bal, nvl(c0.buy_bal,0) as buy_bal, nvl(c0.sell_bal,0) as sell_bal,\t nvl(c0.mark_surplus,0) as surplus,")	
	        .append("       nvl(c0.exch_fare,0) as exch_fare,\t nvl(c1.Fee_value,0)   as  deli_fare \t,\t nvl(c2.Fee_value,0)   as  impawn_fare \t,\t nvl(c3.Fee_value,0)   as  lend_fare  \t,\t nvl(c4.Fee_value,0)   as  diff_bal \t, ")	
            .append("nvl(c5.Fee_value,0)   as  variety_agio ,\t nvl(c6.Fee_value,0)   as  item_agio  \t,\t nvl(c7.Fee_value,0)   as  brand_agio  \t,\t nvl(c8.Fee_value,0)   as  ag_late_fare  ,")	
		    .append("\t nvl(c91.Fee_value,0) + nvl(c92.Fee_value,0)   as  \tag_amerce\t, nvl(c10.Fee_value,0)   as  storage_fee \t,\t nvl(c11.Fee_value,0)   as  trans_fee \t,\t nvl(c12.Fee_value,0)   as  over_due_fee\t,\t nvl(c13.Fee_value,0)   as  defer_fee \t,\t nvl(c14.Fee_value,0)   as  breach_fee \t,\t nvl(c0.incr_inte,0) as incr_inte, ")	
		    .append(" nvl(c0.in_bal+c0.out_bal+c0.buy_bal+c0.sell_bal+c0.mark_surplus+c0.exch_fare +nvl(c1.Fee_value,0)+nvl(c2.Fee_value,0)+nvl(c3.Fee_value,0)+nvl(c4.Fee_value,0)+nvl(c5.Fee_value,0)+nvl(c6.Fee_value,0)+nvl(c7.Fee_value,0)+nvl(c8.Fee_value,0)+nvl(c91.Fee_value,0) + nvl(c92.Fee_value,0)+nvl(c10.Fee_value,0)+nvl(c11.Fee_value,0)+nvl(c12.Fee_value,0)+nvl(c13.Fee_value,0)+nvl(c14.Fee_value,0)+c0.incr_inte,0) as diff_bal_aa  ")
		    .append("from (select sum(nvl(b.In_bal,0))  as  in_bal  ")
	        .append("\t \t, sum(nvl(b.Out_bal,0))   as  out_bal ")		
            .append("\t\t, sum(nvl(b.real_buy,0))  as  buy_bal ")	
            .append("\t\t, sum(nvl(b.real_sell,0))   as  sell_bal ")		
            .append("\t,\t sum(nvl(b.Mark_surplus,0)) AS mark_surplus, ")
              .append("      sum(nvl(b.real_b_exch_fare + b.real_m_exch_fare,0))   as  exch_fare ")		
            .append("\t,\t sum(nvl(b.day_incr_inte,0)) as   incr_inte")
            .append("\t\t from  his_m_fund b ") 
            .append("      where 1=1 [acct_no:and   b.acct_no = '<acct_no>'] ") 
            .append("   [exch_date:and substr(b.exch_date,1,6) = '<exch_date>']")
            .append(")c0,")	
            .append("(").append(getfeeSql("08")).append(" ) c1, ")
            .append("(").append(getfeeSql("13")).append(" ) c2, ")
            .append("(").append(getfeeSql("14")).append(" ) c3, ")
  		    .append("(").append(getfeeSql("11")).append(" ) c4, ")
  		    .append("(").append(getfeeSql("12")).append(" ) c5, ")
  		    .append("(").append(getfeeSql("07")).append(" ) c6, ")
  		    .append("(").append(getfeeSql("24")).append(" ) c7, ")
  		    .append("(").append(getfeeSql("21")).append(" ) c8, ")
  		    .append("(").append(getfeeSql("22")).append(" ) c91, ")
  		    .append("(").append(getfeeSql("23")).append(" ) c92, ")
            .append("(").append(getfeeSql("01")).append(" ) c10, ")
  		    .append("(").append(getfeeSql("04")).append(" ) c11, ")
  		    .append("(").append(getfeeSql("02")).append(" ) c12, ")
  		    .append("(").append(getfeeSql("03")).append(" ) c13, ")
  		    .append("(").append(getfeeSql("09")).append(" ) c14 ")
		    .toString();
    }
    /**
     * Returns a one-row subquery summing Fee_value for the fee code, which is placed between
     * quotes as a literal; its account and month conditions match c0 so every column covers the
     * same account and period.
     */
    private String getfeeSql(String fee_code){
		// The month condition compares only the first six characters of the stored exch_date with
		// the parameter, so the value passed must be that six-character prefix.
		return new StringBuilder()
		.append("select      ")
		.append("      sum(d.Fee_value) as Fee_value from His_m_fare_detail d  ")
		.append("  where 1=1 [acct_no:and  acct_no = '<acct_no>'] ") 
        .append("   [exch_date:and substr(exch_date,1,6) = '<exch_date>']")
		.append("   and d.Fee_code= '").append(fee_code).append("'")
		.toString();
	}

}
