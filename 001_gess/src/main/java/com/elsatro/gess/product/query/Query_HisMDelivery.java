/*
 * Builds SQL for delivery records from the history and current delivery tables, plus a total row.
 * setQuerySql unions the two tables and joins them to the customer source, to the date/account
 * source and to the variety table, then stores the text in sQuerySql. setQuerySumSql uses
 * sQuerySql as its inner query, so it relies on setQuerySql having run.
 */
package com.elsatro.gess.product.query;

import com.elsatro.gess.GessException;

/**
 * 查询：历史交收流水
 */
public class Query_HisMDelivery extends QueryBase{
    
    public Query_HisMDelivery() {
        super();
    }

    /**
     * The join to c matches deli_date against c.exch_date, so deliveries are filtered by the
     * delivery date. The date filters also use deli_date.
     */
    public void setQuerySql() throws GessException,Exception {

        // The join to variety d is inner, so a delivery whose variety_id has no row in variety is
        // dropped. The column named variety_id actually holds d.abbr. UNION merges identical rows
        // from the two tables into one.
        sQuerySql = (new StringBuilder(
            "select "
       ).append(
            "	a.deli_date		," 
       ).append( "	a.delivery_no	," 
       ).append( "	a.acct_no		,   " 
       ).append( "  b.account_no    , "
       ).append(
            "	b.cust_abbr		,"
       ).append( "	a.prod_code		," 
       ).append( "	d.abbr as variety_id	," 
       ).append( "	a.deli_price	,"
       ).append( "	a.bs			,"
       ).append( "	a.std_amt		,"
       ).append( "	a.std_bal		,"
       ).append( "	a.real_amt		,"
       ).append( "	a.real_bal			"
       ).append(" from (select * from his_m_delivery union select * from m_delivery) a ,         "
       ).append(getAccessCustInfoByHis()
       ).append(" b , "
       ).append("        "
       ).append(getAccessExchDateAcctNoByHis()
       ).append(" c , "
       ).append("          variety d  "
       ).append("where a.acct_no = b.acct_no "
       ).append(" and a.deli_date = c.exch_date "
       ).append(" and a.acct_no = c.acct_no "
       ).append(" and a.variety_id=d.variety_id "
       ).append(" [cust_type_id:and exists (select * from cust_type_info_detail c where c.cust_type_id = '<cust_type_id>' and c.acct_no = a.acct_no)]  "
       ).append(" [prod_code:and a.prod_code = '<prod_code>']	"
       ).append(" [acct_type:and b.acct_type = '<acct_type>']   "
       ).append(" [grade_id:and b.grade_id = '<grade_id>']"
       ).append(" [start_date:and a.deli_date >= '<start_date>'] "
       ).append(" [end_date:and a.deli_date <= '<end_date>']	"
       ).append(" [account_no:and b.account_no = '<account_no>'] "
       ).append(" [acct_no:and a.acct_no = '<acct_no>']  "
       ).append(" [cust_abbr:and instr(b.cust_abbr , '<cust_abbr>') > 0] "
       ).append(" [cust_name:and instr(b.cust_name , '<cust_name>') > 0] "
       ).append(" order by a.deli_date desc , a.delivery_no desc "
       )).toString();
    }   
    /**
     * Puts '合计' in deli_date, averages deli_price unweighted, and sums the standard and real
     * amount and balance columns. The bs column and all descriptive columns are blank.
     */
    public void setQuerySumSql() throws GessException,Exception {

        sQuerySumSql = (new StringBuilder(
            " select                       "
       ).append(
            "	'合计' as deli_date      ,"
       ).append(
            "	     ' ' as delivery_no       ,"
       ).append(
            "       ' ' as acct_no           ,  " 
       ).append( " 	 ' ' as account_no           ,"
       ).append(
            "      ' ' as cust_abbr         ,"
       ).append( " 	     ' ' as prod_code         ,"
       ).append(
            "      ' ' as variety_id        ,"
       ).append( " 	     avg(a.deli_price) as deli_price        , "
       ).append( "	 ' ' as bs,"
       ).append( " 	     sum(a.std_amt) as std_amt       ,"
       ).append( "      sum(a.std_bal) as std_bal     ,"
       ).append( " 	     sum(a.real_amt) as real_amt       ,"
       ).append( "      sum(a.real_bal) as real_bal "
       ).append( " from ("
       ).append(sQuerySql
       ).append( " ) a "
       )).toString();
    }

}
