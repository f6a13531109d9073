/*
 * Builds SQL for listing archived records of changes to a customer's base margin, plus a one-row
 * total over the same filtered rows. setQuerySql joins the archive table to one customer row
 * source from getSelectSubAccessCustInfo on acct_no only, with no exchange-date restriction, and
 * stores the result in sQuerySql. setQuerySumSql embeds sQuerySql as a subquery, so the detail
 * text must be built first.
 */
package com.elsatro.gess.product.query;

/**
 * 客户当日权益比例调整历史档查询
 */
public class Query_HisFundModifyBaseMargin extends QueryBase{
    
    public Query_HisFundModifyBaseMargin() {
        super();
    }

    /**
     * Bracketed clauses hold a filter key and an AND condition with a <key> placeholder, so the
     * string needs expansion before execution. The start_date and end_date bounds are inclusive on
     * exch_date.
     */
    public void setQuerySql() {

        // m_date is rendered as text in the 'YYYY-MM-DD HH24:MI:SS' pattern. The ORDER BY names
        // a.m_date with its table qualifier, so it sorts on the underlying column rather than the
        // formatted text: latest change first, then latest exchange date.
        sQuerySql = (new StringBuilder(
                " select                   "
       ).append(
                "   a.acct_no        , "
       ).append(
                "   b.account_no , "
       ).append(
                "   a.cust_id        , "
       ).append(
                "   a.member_id      , "
       ).append(
                "   a.exch_date      , "
       ).append(
                "   a.seq_no         , "
       ).append(
                "   a.old_base_margin, "
       ).append(
                "   a.m_base_margin  , "
       ).append(
                "   a.check_stat     , "
       ).append(
                "   a.m_term_type    , "
       ).append(
                "   a.m_teller_id    , "
       ).append(
                "   to_char(a.m_date , 'YYYY-MM-DD HH24:MI:SS') as m_date  "

       ).append(
                " from his_fund_modify_base_margin a , "

       ).append(getSelectSubAccessCustInfo()
       ).append(
                " b "

       ).append(
                " where a.acct_no = b.acct_no   "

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
                " order by a.m_date desc , a.exch_date desc "
       )).toString();
    }

    /**
     * Places the '合计' label under exch_date and sums both the old and the new base margin over the
     * filtered detail rows. Status, terminal, teller and time columns are blank, keeping the same
     * column list and aliases as the detail query.
     */
    public void setQuerySumSql() {

        sQuerySumSql = (new StringBuilder(
                "select  '' as acct_no      , "
       ).append( 
                "'' as account_no ,  "
       ).append( 
                " ' ' as cust_id        , "
       ).append( 
                " ' ' as member_id      , "
       ).append( 
                " '合计' as exch_date      , "
       ).append(
                " ' ' as seq_no         , "
       ).append(
                " sum(a.old_base_margin) as old_base_margin, "
       ).append(
                " sum(a.m_base_margin)    as m_base_margin, "
       ).append(
                " ' ' as check_stat     , "
       ).append(
                " ' ' as m_term_type    , "
       ).append(
                " ' ' as m_teller_id    , "
       ).append(
                " ' ' as m_date          "
       ).append(
                " from ("
       ).append(
                this.sQuerySql
       ).append(
                ") a"
       )).toString();

    }

}
