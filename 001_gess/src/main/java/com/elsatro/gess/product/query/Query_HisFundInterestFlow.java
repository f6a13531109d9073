/*
 * Builds the two SQL texts for listing archived customer interest flow rows and a one-row total
 * over them. setQuerySql stores the detail statement in sQuerySql. It joins the archive table to
 * two row sources supplied by QueryBase: one on account number, the other on account number plus
 * exchange date. setQuerySumSql wraps that stored text as a subquery, so it must run after
 * setQuerySql; otherwise StringBuilder appends the text "null" in its place.
 */
package com.elsatro.gess.product.query;

/**
 * 查询：客户利息流水表历史档
 */
public class Query_HisFundInterestFlow extends QueryBase{
    
    public Query_HisFundInterestFlow() {
        super();
    }

    /**
     * The bracketed clauses are not plain SQL. Each one pairs a filter key with an AND condition
     * whose <key> placeholder carries the value, so the text has to be expanded before it is run.
     * The name filters use instr, so a cust_name value of 'Li' matches any customer name that
     * contains 'Li'.
     */
    public void setQuerySql() {

        // The inner join to c on both exch_date and acct_no keeps only flow rows whose date and
        // account pair is present in that source. Results are sorted newest date first, then by
        // account number descending.
        sQuerySql = (new StringBuilder(
                " select                   "
       ).append(
                "   a.acct_no       , "
       ).append( 
                "   b.account_no ,  "
       ).append(
                "   a.cust_id       , "
       ).append(
                "   a.member_id     , "
       ).append(
                "   a.exch_date     , "
       ).append(
                "   a.seq_no        , "
       ).append(
                "   a.incr_inte     , "
       ).append(
                "   a.incr_inte_tax   "
       ).append(
                " from his_fund_interest_flow a , "
       ).append(
                getAccessCustInfoByHis()
       ).append(
                " b, "
       ).append(
                getAccessExchDateAcctNoByHis()
       ).append(
                " c "
       ).append(
                " where a.acct_no = b.acct_no   "
       ).append(
                " and a.exch_date = c.exch_date "
       ).append(
                " and a.acct_no = c.acct_no "
       ).append(
                " [cust_type_id:and exists (select cust_type_id,acct_no from cust_type_info_detail c where c.cust_type_id = '<cust_type_id>' and c.acct_no = a.acct_no)]  "
       ).append(
                " [broker_id: and exists(select broker_id,acct_no from acct_broker_info m where m.broker_id = '<broker_id>' and m.acct_no = b.acct_no)]"
       ).append(
                " [acct_type:and b.acct_type = '<acct_type>']   "
       ).append(
                " [grade_id:and b.grade_id = '<grade_id>'] "
       ).append(
                " [start_date:and a.exch_date >= '<start_date>']   "
       ).append(
                " [end_date:and a.exch_date <= '<end_date>']   "
       ).append(
                " [account_no:and b.account_no = '<account_no>'] "
       ).append(
                " [acct_no:and a.acct_no = '<acct_no>']  "
       ).append(
                " [cust_abbr:and instr(b.cust_abbr , '<cust_abbr>') > 0] "
       ).append(
                " [cust_name:and instr(b.cust_name , '<cust_name>') > 0] "
       ).append(
                " order by a.exch_date desc ,a.acct_no desc  "
       )).toString();
    }

    /**
     * Puts the '合计' label in the acct_no column and blanks the other text columns. Only incr_inte
     * and incr_inte_tax are summed, taken over the filtered detail rows, so the total respects
     * every filter in the detail query.
     */
    public void setQuerySumSql() {

        sQuerySumSql = (new StringBuilder(
                "select  '合计' as acct_no      , "
       ).append( 
                "'' as account_no ,  "
       ).append( 
                " ' ' as cust_id        , "
       ).append( 
                " ' ' as member_id      , "
       ).append( 
                " ' ' as exch_date      , "
       ).append(
                " ' ' as seq_no         , "
       ).append(
                " sum(a.incr_inte) as incr_inte     , "
       ).append(
                " sum(a.incr_inte_tax) as incr_inte_tax  "
       ).append(
                " from ("
       ).append(
                this.sQuerySql
       ).append(
                ") a"
       )).toString();

    }

}
