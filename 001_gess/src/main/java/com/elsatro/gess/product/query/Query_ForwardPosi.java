/*
 * Builds a query that lists forward positions from forward_posi, one row per account and product,
 * and a total query that wraps it to give one summed row. Positions are joined to prod_code_def
 * and to the spliced customer source b. setQuerySql must run before setQuerySumSql, since the
 * total copies sQuerySql when it is built. Bracketed segments are optional filters whose <name>
 * slot takes a parameter value, and they must be resolved before execution.
 */
package com.elsatro.gess.product.query;

/**
 * 远期持仓表
 * @package com.elsatro.gess.product.query
 */
public class Query_ForwardPosi extends QueryBase
{
    @Override
    public void setQuerySql()
    {
        // Lists only products whose prod_code_def.active_flag is '1'. A position is kept when at
        // least one of the fifteen quantity, balance, surplus or margin columns is nonzero.
        // settle_price is not tested, so a row that is nonzero only in settle_price is dropped. A
        // null comparison never counts as nonzero. The cust_abbr filter reads b.cust_abbr, though
        // the shown cust_abbr is b.cust_name. Rows sort by account, then by product code
        // descending.
        sQuerySql = new StringBuilder(" select").append("                   a.open_date              ,").append("  a.due_date      ,").append(" a.acct_no                ,").append("  b.account_no ,").append("  b.cust_name as cust_abbr              ,")
            .append("  a.prod_code              ,").append("  a.curr_long_amt          ,").append("  a.curr_short_amt         ,").append("  a.net_amt                ,").append("  a.curr_long_can_use      ,").append("  a.curr_short_can_use     ,")
            .append("  a.open_long_amt          ,").append("  a.open_short_amt         ,").append("  a.cov_long_amt     ,").append("  a.cov_short_amt    ,").append("  a.long_posi_bal      ,").append("  a.short_posi_bal     ,").append("  a.float_surplus          ,")
            .append("  a.cov_surplus          ,").append("  a.settle_price          ,").append("  a.b_margin           ,").append(" a.m_margin            from forward_posi a , prod_code_def p , ").append(getSelectSubAccessCustInfo()).append(" b ")
            .append(" where a.acct_no = b.acct_no   ").append(" and a.prod_code = p.prod_code ").append(" and p.active_flag = '").append("1").append("'")
            .append(" and (").append(" a.curr_long_amt != 0  or a.curr_short_amt != 0  or a.net_amt != 0  or a.curr_long_can_use != 0          ")
            .append(" or a.curr_short_can_use != 0  or a.open_long_amt != 0  or a.open_short_amt != 0  or a.cov_long_amt != 0 ")
            .append(" or a.cov_short_amt != 0  or a.long_posi_bal != 0  or a.short_posi_bal != 0  or a.float_surplus != 0     ")
            .append(" or a.cov_surplus != 0 or a.b_margin != 0  or a.m_margin != 0 )\t\t             ")
            .append(" [cust_type_id:and exists (select cust_type_id,acct_no from cust_type_info_detail c where c.cust_type_id = '<cust_type_id>' and c.acct_no = a.acct_no)]  ")
            .append(" [broker_id: and exists(select broker_id,acct_no from acct_broker_info m where m.broker_id = '<broker_id>' and m.acct_no = b.acct_no)]")
            .append(" [prod_code:and a.prod_code = '<prod_code>']   ").append(" [acct_type:and b.acct_type = '<acct_type>']   ").append(" [grade_id:and b.grade_id = '<grade_id>'] ")
            .append(" [account_no:and b.account_no = '<account_no>'] ").append(" [acct_no:and a.acct_no = '<acct_no>']  ")
            .append(" [cust_abbr:and instr(b.cust_abbr , '<cust_abbr>') > 0] ")
            .append(" [cust_name:and instr(b.cust_name , '<cust_name>') > 0] ")
            .append(" order by a.acct_no,prod_code desc  ").toString();
    }

    @Override
    public void setQuerySumSql()
    {
        // Returns one row in the detail's 22-column order, with '合计' under open_date and blanks in
        // the text columns. Every numeric column is summed except settle_price, which is a plain
        // mean over positions. For example, prices of 100 and 110 give 105 whatever amounts are
        // held.
        sQuerySumSql =
            new StringBuilder(" select").append("                   '合计' as open_date      , '' as due_date           , '' as acct_no               , ").append(" '' as account_no ,").append("  ' '").append(" cust_abbr             , ").append(" ' '")
                .append(" prod_code             , ").append(" sum(a.curr_long_amt       ) as curr_long_amt         , ").append(" sum(a.curr_short_amt      ) as curr_short_amt        , ").append(" sum(a.net_amt       ) as net_amt         , ")
                .append(" sum(a.curr_long_can_use   ) as curr_long_can_use     , ").append(" sum(a.curr_short_can_use  ) as curr_short_can_use    , ").append(" sum(a.open_long_amt       ) as open_long_amt         , ")
                .append(" sum(a.open_short_amt      ) as open_short_amt        , ").append(" sum(a.cov_long_amt             ) as cov_long_amt               , ").append(" sum(a.cov_short_amt  ) as cov_short_amt    , ")
                .append(" sum(a.long_posi_bal ) as long_posi_bal   , ").append(" sum(a.short_posi_bal   ) as short_posi_bal     , ").append(" sum(a.float_surplus  ) as float_surplus    , ").append(" sum(a.cov_surplus        ) as cov_surplus          , ").append(" avg(a.settle_price       ) as settle_price        , ")
                .append(" sum(a.b_margin       ) as b_margin         , ").append(" sum(a.m_margin      ) as m_margin           from (").append(sQuerySql).append(" ) a").toString();
    }

}
