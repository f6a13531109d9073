/*
 * Builds SQL for archived trade match records, enriched with account and broker details, plus a
 * totals row. setQuerySql joins the history table to the date/account source b, the customer
 * source c and an outer-joined broker_info e, then stores the text in sQuerySql. setQuerySumSql
 * wraps sQuerySql as a subquery, so setQuerySql must run first. Only the detail query carries
 * filters; the total inherits them through the subquery, so both results always describe the same
 * set of trades.
 */
package com.elsatro.gess.product.query;

/**
 * 查询：历史成交流水档
 */
public class Query_HisMatchFlow extends QueryBase{

    /**
     * 查询：历史成交流水档
     */
    public Query_HisMatchFlow() {
        super();
    }

    /**
     * Filters are bracketed templates keyed by parameter name, each with a <key> placeholder. The
     * broker_id filter uses instr on a.broker_acct_no, so it matches any trade whose broker
     * account contains the given text. b_offset_flag filters the offset_flag column.
     */
    public void setQuerySql() {

        // The broker_info join is outer, so trades without a known broker remain. For these, nvl
        // falls back to the raw broker_acct_no for both broker columns. The sort adds 6/24 of a
        // day to exch_time before taking HH24:MI:SS, so times wrap: '20:00:00' sorts as '02:00:00'
        // and '09:00:00' as '15:00:00'. Within a date, the 09:00 trade is therefore listed before
        // the 20:00 trade.
        sQuerySql = (new StringBuilder(
                " select                       "
       ).append(
                "       a.exch_date       ,"
       ).append(
                "       a.exch_time       ,"
       ).append(
                "       a.acct_no         ,"
       ).append( "       c.account_no ,"

       ).append(
                "     c.cust_abbr       ,"
       ).append(
                "       a.market_id       ,"
       ).append(
                "       a.exch_code       ,"
       ).append(
                "       a.prod_code       ,"
       ).append(
                "       a.match_price     ,"
       ).append(
                "       a.match_amount    ,"
       ).append(
                "       a.bs              ,"
       ).append(
                "       a.offset_flag     ,"
       ).append(
                "       a.deli_flag       ,"
       ).append(
                "       a.exch_bal        ,"
       ).append(
                "       a.b_exch_fare     ,"
       ).append(
                "       a.m_exch_fare     ,"
       ).append(
                "       a.b_margin        ,"
       ).append(
                "       a.m_margin        ,"
       ).append(
                "       a.match_type      ,"
       ).append(
                "       nvl(e.broker_name,a.broker_acct_no) as broker_acct_no," // 经纪人
       ).append(
                "      nvl(e.broker_id,a.broker_acct_no)  as brokers_id," // 经纪人号码
       ).append(
                "       a.term_type       ,"
       ).append(
                "       a.branch_id       ,"
       ).append(
                "       a.teller_id       ,"
       ).append(
                "       a.member_id       ,"
       ).append(
                "       a.match_no        ,"
       ).append(
                "       a.order_no        ,"
       ).append(
                "       a.local_order_no  ,"
       ).append(
                "        a.cov_surplus      "
       ).append(
                " from  his_m_match_flow a,      "
       ).append( getAccessExchDateAcctNoByHis()
       ).append(" b,  "
       ).append( "     "
       ).append(getAccessCustInfoByHis()
       ).append(" c,  "
       ).append( "       broker_info e ") // 关联经纪人表
       .append(" where a.acct_no = b.acct_no   "
       ).append( "	and a.exch_date = b.exch_date ").append(
       "  and a.acct_no = c.acct_no ").append(
       "  and a.broker_acct_no = e.broker_id(+)").append(
                " [acct_type:and c.acct_type = '<acct_type>']   "
       ).append( 
                " [cust_type_id:and exists (select cust_type_id,acct_no from cust_type_info_detail c where c.cust_type_id = '<cust_type_id>' and c.acct_no = a.acct_no)]  "
       ).append(
                " [broker_id:and instr(a.broker_acct_no , '<broker_id>') > 0] "
       ).append(
                " [prod_code:and a.prod_code = '<prod_code>']   "
       ).append(
                " [exch_code:and a.exch_code = '<exch_code>']  "
       ).append( 
                " [b_offset_flag:and a.offset_flag = '<b_offset_flag>'] "
       ).append( 
                " [grade_id:and c.grade_id = '<grade_id>'] "
       ).append(
                " [start_date:and a.exch_date >= '<start_date>']   "
       ).append(
                " [end_date:and a.exch_date <= '<end_date>']   "
       ).append( 
                " [account_no:and c.account_no = '<account_no>'] "
       ).append(
                " [acct_no:and a.acct_no = '<acct_no>']  "
       ).append(
                " order by a.exch_date desc,to_char(to_date(a.exch_time,'HH24:MI:SS')+6/24,'HH24:MI:SS') desc   "
       )).toString();
    }

    /**
     * The total row labels exch_date with '合计', sums amounts, balances, fees, margins and
     * cov_surplus, and blanks the descriptive columns. Its column list is not in the same order as
     * the detail query, and it adds client_type.
     */
    public void setQuerySumSql() {

        // match_price is an amount-weighted average. Trades at 10 for 1 unit and at 20 for 3 units
        // give (10 + 60) / 4 = 17.5. When the summed amount is null or zero, nvl and decode make
        // the divisor 1, which avoids division by zero.
        sQuerySumSql = new StringBuilder( " select      "
       ).append(
                "'合计' as exch_date     ,"
       ).append(
                "       ' ' as exch_time       ,"
       ).append(
                "       ' ' as acct_no         ," + //客户号
                "       ' ' as account_no         ,"
       ).append(
                "       ' ' as cust_abbr       ,"
       ).append(
                "       ' ' as match_no        ,"
       ).append(
                "       ' ' as order_no        ,"
       ).append(
                "       ' ' as member_id       ,"
       ).append(
                "       ' ' as client_type     ,"
       ).append(
                "       ' ' as market_id       ,"
       ).append(
                "       ' ' as exch_code       ,"
       ).append(
                "       ' ' as prod_code       ,"
       ).append(
                "       sum(a.match_price * a.match_amount)/decode(nvl(sum(a.match_amount),0),0,1,sum(a.match_amount)) as match_price ,"
                )
       .append("      sum(a.match_amount) as match_amount    ,"
               )
       .append("       ' ' as bs              ,"
               )
       .append("       ' ' as offset_flag     ,"
               )
       .append("       ' ' as deli_flag       ,"
               )
       .append("       sum(a.exch_bal) as exch_bal        ,"
               )
       .append("       sum(a.b_exch_fare) as b_exch_fare     ,"
               )
       .append("       sum(a.m_exch_fare) as m_exch_fare     ,"
               )
       .append("       sum(a.b_margin) as b_margin        ,"
               )
       .append("       sum(a.m_margin) as m_margin        ,"
               )
       .append("       ' ' as match_type      ,"
               )
       .append("       ' ' as broker_acct_no  ,"
               )
       .append("       ' ' as brokers_id      ,"
               )
       .append("       ' ' as term_type       ,"
               )
       .append("       ' ' as branch_id       ,"
               )
       .append("       ' ' as teller_id       ,"
               )
       .append("       ' ' as local_order_no  ,"
               )
       .append("        sum(a.cov_surplus) as cov_surplus      "
               )
       .append(" from (").append(this.sQuerySql
               )
       .append(" ) a ").toString();
    }

}
