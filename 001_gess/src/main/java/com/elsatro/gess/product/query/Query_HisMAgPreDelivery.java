/*
 * Builds SQL for pre-delivery trades drawn from both the history table and the current table, plus
 * a one-row total. setQuerySql combines the two tables with UNION, joins the result to the
 * QueryBase customer and date/account sources, and stores the text in sQuerySql. setQuerySumSql
 * then wraps sQuerySql, so the call order matters.
 */
package com.elsatro.gess.product.query;

import com.elsatro.gess.GessException;

/**
 * 查询：历史订货预交收交易
 */
public class Query_HisMAgPreDelivery extends QueryBase{
    
    public Query_HisMAgPreDelivery() {
        super();
    }

    /**
     * Declared to throw GessException and Exception, so callers must handle both checked types.
     */
    public void setQuerySql() throws GessException,Exception {

        // UNION, not UNION ALL, removes duplicates: a row present identically in both tables
        // appears once. Rows are joined to c on exch_date, but the start_date and end_date filters
        // test app_date, so the date range applies to the application date. The order is newest
        // exch_date, then newest deli_date.
        sQuerySql = (new StringBuilder(
            "select "
       ).append(
            "	a.exch_date			,"
       ).append(
            "	a.pre_delivery_no	,"
       ).append(
            "	a.deli_date			,"
       ).append(
            "	a.app_date			,"
       ).append(
            "	a.bs				,"
       ).append(
            "	a.acct_no			,   "
       ).append( "b.account_no        , "
       ).append(
            "	b.cust_abbr			,"
       ).append(
            "	a.prod_code			,"
       ).append(
            "	a.deli_price		,"
       ).append(
            "	a.deli_amout		,   "
       ).append( "a.deli_bal          ,   "
       ).append( "a.deli_pre_bal      "
       ).append(
            " 	from (select * from his_m_ag_pre_delivery union select * from m_ag_pre_delivery) a,"
       ).append(
            getAccessCustInfoByHis()
       ).append(
            " b ,"
       ).append(
                getAccessExchDateAcctNoByHis()
       ).append(
                " c "
       ).append(
            "where a.acct_no=b.acct_no"
       ).append(
                " and a.exch_date = c.exch_date "
       ).append(
                " and a.acct_no = c.acct_no "
       ).append(
                " [cust_type_id:and exists (select * from cust_type_info_detail c where c.cust_type_id = '<cust_type_id>' and c.acct_no = a.acct_no)]  "
       ).append(
                " [acct_type:and b.acct_type = '<acct_type>']   "
       ).append(
                " [grade_id: and b.grade_id = '<grade_id>']"
       ).append(
            " [start_date:and a.app_date >= '<start_date>']	"
       ).append(
            " [end_date:and a.app_date <= '<end_date>']	"
       ).append(
                " [account_no:and b.account_no = '<account_no>'] "
       ).append(
                " [acct_no:and a.acct_no = '<acct_no>']  "
       ).append(
                " [cust_abbr:and instr(b.cust_abbr , '<cust_abbr>') > 0] "
       ).append(
                " [cust_name:and instr(b.cust_name , '<cust_name>') > 0] "
       ).append(
            " order by a.exch_date desc , a.deli_date desc "
       )).toString();
    }   
    /**
     * The total row averages deli_price and sums the amount, balance and pre-balance columns. For
     * example, two rows priced 100 and 120 give 110, regardless of their amounts. All other
     * columns are blank, with '合计' in exch_date.
     */
    public void setQuerySumSql() throws GessException,Exception {

        sQuerySumSql = (new StringBuilder(
            "    select "
       ).append(
            "	 '合计' as exch_date      ,"
       ).append(
            "	     ' ' as pre_delivery_no       ,"
       ).append(
            "       ' ' as deli_date           ,"
       ).append(
            "     ' ' as app_date         ,"
       ).append(
            "     ' ' as bs        ,"
       ).append(
            "     ' ' as acct_no       ,   "
       ).append( "	 ' ' as account_no ,"
       ).append(
            "      ' ' as cust_abbr           ,"
       ).append(
            "     ' ' as prod_code         ,"
       ).append(
            "     avg(a.deli_price) as deli_price        ,"
       ).append(
            "     sum(a.deli_amout) as deli_amout        ,   "
       ).append( "    sum(a.deli_bal) as deli_bal ,    "
       ).append( "sum(a.deli_pre_bal) as deli_pre_bal "    
       ).append(
            " from ("
       ).append(
            sQuerySql
       ).append(
                " ) a "
       )).toString();
    }

}
