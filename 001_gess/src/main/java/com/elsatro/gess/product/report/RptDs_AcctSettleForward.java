/*
 * Builds the SQL for a forward-position report, giving a long row and a short row for each
 * position in his_m_forward_posi, with the due date from the product definition joined on
 * prod_code; the method only assigns sRptDsSql.
 */
package com.elsatro.gess.product.report;

/**
 * 
 * @功能:	远期 持仓(余额)情况表 数据集
 */
public class RptDs_AcctSettleForward extends RptDsBase
{
    protected void setRptDsSql()
    {
        // UNION stacks the two branches because they select the same six columns in the same
        // order; long_short is a fixed label per branch. Each bracketed fragment pairs a parameter
        // name with its <name> placeholder, and both branches carry the account and date
        // conditions.
        sRptDsSql = 
        	   " select  b.prod_code \t as  prod_code ,    '多仓' \t as  long_short,"
	              +"\tb.curr_Long_amt  as  last_amt  ,"
	              +"\tb.curr_long_can_use\t as  curr_amt  ,"
	              +"\tb.open_long_amt\t as  open_amt  , "
	              +"\tb.Cov_long_amt   as  cov_amt   ,        c.Due_date  \t       as  due_date"
	              +"         from his_m_forward_posi b, "
	              +"         Prod_code_def  c"
	              +"        where  b.prod_code=c.Prod_code "
	              +"    [exch_date:and b.exch_date = '<exch_date>']"
	              +"     [acct_no:and  b.cust_id = '<acct_no>']"
	              +"        union "
	              +"          select \tb.prod_code \t as  prod_code , "      
	              +"        '空仓' \t as  long_short, "    
	              +"\tb.curr_Short_amt         as  last_amt  ,"     
	              +"\tb.curr_short_can_use\t as  curr_amt  , "  
	              +"\tb.open_short_amt\t as  open_amt  , "      
	              +"\tb.Cov_short_amt   as  cov_amt   ,"  
	              +"         c.Due_date  \t       as  due_date"
	              +"         from his_m_forward_posi b, "
	              +"         Prod_code_def  c"
	              +"        where  b.prod_code=c.Prod_code"
	              
	              +"     [acct_no:and  b.cust_id = '<acct_no>']"
	              +"     [exch_date:and b.exch_date = '<exch_date>']"
	              ;
    }
}
