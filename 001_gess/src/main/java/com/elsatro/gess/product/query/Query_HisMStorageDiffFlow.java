/*
 * Builds SQL for archived storage-difference flow rows, with numbers formatted as text, plus a
 * totals row. setQuerySql joins the archive table to the QueryBase customer source and the
 * date/account source, and outer-joins the variety table, storing the result in sQuerySql.
 * setQuerySumSql aggregates over that stored text, so it must be called after setQuerySql.
 */
package com.elsatro.gess.product.query;

import com.elsatro.gess.GessException;

/**
 * 查询：仓储差仓流水档历史库
 */
public class Query_HisMStorageDiffFlow extends QueryBase{
    
    public Query_HisMStorageDiffFlow() {
        super();
    }

    /**
     * The variety_id(+) outer join keeps rows that have no matching variety; for these the variety
     * name comes out null. In the filter clauses, each bracketed key pairs with a <key>
     * placeholder to be filled in.
     */
    protected void setQuerySql() throws GessException,Exception {

        // With format 'FM99999999990.009', quantities drop padding and keep two to three decimals:
        // 12.3 becomes '12.30' and 1.234 becomes '1.234'. Prices and balances use
        // 'FM99999999990.00', so 5 becomes '5.00'.
        sQuerySql = (new StringBuilder(
                "select h.exch_date," 
       ).append( "h.seq_no,"
       ).append( "h.acct_no,"
       ).append( "t.account_no , "
       ).append( "t.cust_abbr,"
       ).append( "h.prod_code, "
       ).append( "v.name as variety_id,"
       ).append( "to_char(h.pre_stor_amt , 'FM99999999990.009') as pre_stor_amt,"
       ).append( "to_char(h.pre_unclear_diff_amt , 'FM99999999990.009') as pre_unclear_diff_amt,"
       ).append( "to_char(h.out_amt , 'FM99999999990.009') as out_amt,"
       ).append( "to_char(h.diff_amt , 'FM99999999990.009') as diff_amt,"
       ).append( "to_char(h.settle_price , 'FM99999999990.00') as settle_price,"
       ).append( "to_char(h.diff_bal , 'FM99999999990.00') as diff_bal,"
       ).append( "h.diff_type "
       ).append( "from his_m_storage_diff_flow h,"
       ).append(  getAccessCustInfoByHis()
       ).append(		" t , variety v , "
       ).append(  getAccessExchDateAcctNoByHis()
       ).append(      " e "
       ).append(" where h.acct_no = t.acct_no"
       ).append(      " and h.exch_date = e.exch_date "     
       ).append(      " and h.acct_no = e.acct_no "
       ).append(" and h.variety_id = v.variety_id(+)" 
       ).append(" [cust_type_id:and exists (select * from cust_type_info_detail c where c.cust_type_id = '<cust_type_id>' and c.acct_no = t.acct_no)]  "  
       ).append(" [prod_code:and h.prod_code = '<prod_code>']  "  
       ).append(" [acct_type:and t.acct_type = '<acct_type>']   "  
       ).append( " [variety_id:and h.variety_id = '<variety_id>']"
       ).append(" [grade_id:and t.grade_id = '<grade_id>'] "    
       ).append(" [start_date:and h.exch_date >= '<start_date>'] " 
       ).append(" [end_date:and h.exch_date <= '<end_date>'] " 
       ).append(" [account_no:and t.account_no = '<account_no>'] " 
       ).append(" [acct_no:and h.acct_no = '<acct_no>']  "  
       ).append(" [cust_abbr:and instr(t.cust_abbr , '<cust_abbr>') > 0] " 
       ).append(" [cust_name:and instr(t.cust_name , '<cust_name>') > 0] " 
       ).append(" order by h.exch_date desc , h.acct_no "     
       )).toString();
    }
    /**
     * The totals apply sum and avg to the formatted text columns, so they depend on Oracle
     * converting those strings back to numbers. In Oracle, to_number('') yields a numeric null for
     * seq_no, and settle_price is averaged rather than summed.
     */
    protected void setQuerySumSql() throws GessException,Exception {
        sQuerySumSql =(new StringBuilder(
                " select "
       ).append( " '合计'  as  exch_date, "
       ).append( " to_number('') as seq_no, "
       ).append( " '' as acct_no, "
       ).append( " '' as account_no ,  " 
       ).append( " '' as cust_abbr, "
       ).append( " '' as prod_code, "
       ).append( " '' as variety_id, "
       ).append( " to_char(sum(pre_stor_amt)) as pre_stor_amt, "
       ).append( " to_char(sum(pre_unclear_diff_amt)) as pre_unclear_diff_amt, "
       ).append(  " to_char(sum(out_amt)) as out_amt, "
       ).append(  " to_char(sum(diff_amt)) as diff_amt, "
       ).append(  " to_char(avg(settle_price)) as settle_price, "
       ).append(  " to_char(sum(diff_bal)) as diff_bal, "
       ).append(  " '' as diff_type "       
       ).append(" from (" 
       ).append(  this.sQuerySql 
       ).append(")"
       )).toString();
    }

}
