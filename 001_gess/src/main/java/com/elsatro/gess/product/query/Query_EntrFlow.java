/*
 * Builds two Oracle SQL strings over the order-flow table entr_flow: a detail query listing each
 * order joined to customer data, and a total query that wraps the detail text as a subquery.
 * setQuerySql must run before setQuerySumSql, because the total copies sQuerySql as it stands when
 * it is built, and a later change to sQuerySql does not reach it. Each bracketed segment names a
 * parameter and holds a clause whose <name> slot takes that parameter's value. The brackets are
 * not valid SQL, so they must be resolved before the text is executed.
 */
package com.elsatro.gess.product.query;

/**
 * 委托流向表
 * @package com.elsatro.gess.product.query
 */
public class Query_EntrFlow extends QueryBase
{
    @Override
    public void setQuerySql()
    {
        // Joins each entr_flow row to the spliced customer source b on acct_no and leaves out
        // accounts whose acct_stat is '4'. e_branch_id shows the branch_name from branch_info, or
        // the raw id when no branch matches. The cust_abbr filter tests b.cust_abbr, while the
        // output column cust_abbr holds b.cust_name. Both name filters match substrings, so 'abc'
        // matches 'xabcx'. Within a date, rows sort by e_exch_time moved six hours on (6/24 of a
        // day) and wrapped by formatting: 20:30:00 becomes 02:30:00 and 09:15:00 becomes 15:15:00,
        // so the 09:15 row comes first.
        sQuerySql = new StringBuilder(" select").append("                       a.exch_date         ,").append("      a.order_no          ,").append("      a.acct_no           ,").append("      b.account_no ,")
        	.append("     b.cust_name as cust_abbr ,").append("      a.market_id         ,").append("      a.exch_code         ,").append("      a.prod_code         ,")
            .append("      a.entr_price        ,").append("      a.entr_amount       ,").append("      a.remain_amount     ,").append("      a.offset_flag       ,").append("      a.deli_flag         ,").append("      a.bs                ,")
            .append("      a.cov_type          ,").append("      a.src_match_no      ,").append("      a.origin_order_no   ,").append("      a.match_type        ,").append("      a.order_send_type   ,").append("      a.entr_stat         ,")
            .append("      a.cancel_flag       ,").append("      a.accept_time       ,").append("      a.e_term_type       ,").append("      nvl((select v.branch_name from branch_info v where v.branch_id = a.e_branch_id),a.e_branch_id) as e_branch_id       ,").append("      a.e_teller_id       ,")
            .append("      a.e_trader_id       ,").append("      a.e_exch_time       ,").append("      a.c_term_type       ,").append("      a.c_teller_id       ,").append("      a.c_trader_id       ,").append("      a.c_exch_time       ,").append("      a.rsp_msg           ,")
            .append("      a.local_order_no    ,").append("      a.client_serial_no  ,").append("      a.serial_no          ").append("from entr_flow a , ").append(getSelectSubAccessCustInfo()).append(" b ")
            .append(" where a.acct_no = b.acct_no   ").append(" and b.acct_stat <> '").append("4").append("' ")
            .append(" [acct_type:and b.acct_type = '<acct_type>']   ").append(" [cust_type_id:and exists (select cust_type_id,acct_no from cust_type_info_detail c where c.cust_type_id = '<cust_type_id>' and c.acct_no = a.acct_no)]  ")
            .append(" [broker_id:and exists (select broker_id,acct_no from acct_broker_info m where m.broker_id = '<broker_id>' and  m.acct_no = b.acct_no) ] ").append(" [prod_code:and a.prod_code = '<prod_code>']   ").append(" [exch_code:and a.exch_code = '<exch_code>']  ")
            .append(" [b_offset_flag:and a.offset_flag = '<b_offset_flag>'] ").append(" [grade_id:and b.grade_id = '<grade_id>'] ").append(" [account_no:and b.account_no = '<account_no>'] ").append(" [acct_no:and a.acct_no = '<acct_no>']  ")
            .append(" [cust_abbr:and instr(b.cust_abbr , '<cust_abbr>') > 0] ").append(" [cust_name:and instr(b.cust_name , '<cust_name>') > 0] ")
            .append(" order by a.exch_date desc , to_char(to_date(a.e_exch_time,'HH24:MI:SS')+6/24,'HH24:MI:SS') desc  ").toString();
    }

    @Override
    public void setQuerySumSql()
    {
        // Gives one total row with the detail's 35 columns in the same order, with '合计' under
        // exch_date and a blank in each text column. entr_price is the amount-weighted average
        // price: rows at 10 for 2 and at 13 for 1 give (20 + 13) / 3 = 11. The decode turns a zero
        // or null amount total into a divisor of 1, so all-zero amounts give 0 instead of a
        // division error. The filters inside the embedded detail text decide which rows are
        // totalled.
        sQuerySumSql = new StringBuilder(" select").append("                       '合计' as exch_date       ,").append("      ' ' as order_no          ,").append("      ' ' as acct_no           , ").append(" \t ")
            .append("' ' as account_no           ,").append("      ' ' as cust_abbr         ,").append("      ' ' as market_id         ,").append("      ' ' as exch_code         ,").append("      ' ' as prod_code         ,")
            .append("      sum(a.entr_price * a.entr_amount)/decode(nvl(sum(a.entr_amount),0) , 0 , 1 , sum(a.entr_amount)) as entr_price ,").append("      sum(a.entr_amount) as entr_amount       ,").append("      sum(a.remain_amount) as remain_amount     ,")
            .append("      ' ' as offset_flag       ,").append("      ' ' as deli_flag         ,").append("      ' ' as bs                ,").append("      ' ' as cov_type          ,").append("      ' ' as src_match_no      ,")
            .append("      ' ' as origin_order_no   ,").append("      ' ' as match_type        ,").append("      ' ' as order_send_type   ,").append("      ' ' as entr_stat         ,").append("      ' ' as cancel_flag       ,").append("      ' ' as accept_time       ,")
            .append("      ' ' as e_term_type       ,").append("      ' ' as e_branch_id       ,").append("      ' ' as e_teller_id       ,").append("      ' ' as e_trader_id       ,").append("      ' ' as e_exch_time       ,").append("      ' ' as c_term_type       ,")
            .append("      ' ' as c_teller_id       ,").append("      ' ' as c_trader_id       ,").append("      ' ' as c_exch_time       ,").append("      ' ' as rsp_msg           ,").append("      ' ' as local_order_no    ,").append("      ' ' as client_serial_no  ,")
            .append("      ' ' as serial_no          ").append("from (").append(sQuerySql).append(" ) a ").toString();
    }

}
