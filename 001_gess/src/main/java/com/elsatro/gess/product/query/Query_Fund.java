/*
 * Builds a fund balance query over v_fund, one row per account, joined on acct_no to the spliced
 * customer source b. A total query wraps it as a subquery to give one summed row. Besides renaming
 * the re_curr_ values to curr_ names, the detail adds two derived columns, margin and a combined
 * day_take_margin, and hides accounts whose tested values are all zero or null. setQuerySql must
 * run before setQuerySumSql, because the total copies sQuerySql when it is built. The bracketed
 * segments are optional filters that must be resolved before the SQL is executed.
 */
package com.elsatro.gess.product.query;

/**
 * 资金表
 * @package com.elsatro.gess.product.query
 */
public class Query_Fund extends QueryBase
{
    /**
     * Sets only sQuerySql. setQuerySumSql depends on the order of this select list: its total row
     * lists the same 51 columns in the same order, so a column added or moved here must also be
     * added or moved there.
     */
    @Override
    public void setQuerySql()
    {
        // curr_bal, curr_can_use and curr_can_get come from the re_curr_ columns of v_fund. margin
        // adds the four margin parts, so 100 + 50 + 20 + 10 gives 180. day_take_margin is
        // last_take_margin plus the day's part, so 30 and 5 give 35. If any part is null, the
        // derived value is null. An account is kept when any of 44 tested values is nonzero. The
        // filter uses the raw a.day_take_margin, and leaves re_curr_can_get, mark_surplus and
        // float_surplus untested, so an account that is nonzero only in those is dropped. The
        // cust_abbr filter reads b.cust_abbr, while the shown cust_abbr is b.cust_name.
        sQuerySql =
            new StringBuilder(" select").append("                   a.acct_no               ,").append("  b.account_no ,").append("  b.cust_name as cust_abbr             ,").append("  a.last_bal              ,").append("  a.last_can_use          ,")
                .append("  a.re_curr_bal  as curr_bal           ,").append("  a.re_curr_can_use  as curr_can_use        ,").append("  a.re_curr_can_get  as curr_can_get        ,").append("  a.last_b_margin         ,").append("  a.last_m_margin         ,")
                .append("  a.last_reserve          ,").append("  a.out_bal               ,").append("  a.in_bal                ,").append("  a.entr_buy              ,").append("  a.real_buy              ,").append("  a.real_sell             ,")
                .append("  a.entr_reserve          ,").append("  a.real_reserve          ,").append("  a.entr_margin           ,").append("  a.real_b_margin         ,").append("  a.real_m_margin         ,")
                .append("  a.last_b_margin+a.last_m_margin+a.real_b_margin+a.real_m_margin as margin ,").append("  a.base_margin           ,").append("  a.last_base_margin      ,")
                .append("  a.deli_prepare          ,").append("  a.last_deli_prepare     ,").append("  a.deli_margin           ,").append("  a.last_deli_margin      ,").append("  a.entr_exch_fare        ,").append("  a.real_b_exch_fare      ,").append("  a.real_m_exch_fare      ,")
                .append("  a.other_fare            ,").append("  a.pay_breach            ,").append("  a.take_breach           ,").append("  a.cov_surplus           ,").append("  a.mark_surplus          ,").append("  a.float_surplus         ,").append("  a.last_long_froz        ,")
                .append("  a.day_long_froz         ,").append("  a.last_forward_froz     ,").append("  a.day_forward_froz      ,").append("  a.inte_integral         ,").append("  a.puni_integral         ,").append("  a.wait_incr_inte        ,").append("  a.wait_incr_inte_tax    ,")
                .append("  a.day_incr_inte         ,").append("  a.day_incr_inte_tax     ,").append("  a.last_take_margin      ,").append("  (a.last_take_margin + a.day_take_margin)  day_take_margin     ,").append("  a.last_stor_fare_froz   ,")
                .append("  a.day_stor_fare_froz    ").append("from v_fund a , ").append(getSelectSubAccessCustInfo()).append(" b ")
                .append(" where a.acct_no = b.acct_no   ").append(" and ( ")
                .append(" a.last_bal!=0 or a.last_can_use !=0 or a.re_curr_bal!=0 or a.re_curr_can_use !=0 \t\t            ")
                .append(" or a.last_b_margin !=0 or a.last_m_margin !=0 or a.last_reserve !=0 or a.out_bal !=0 or a.in_bal !=0 \t\t\t                ")
                .append(" or a.entr_buy !=0 or a.real_buy !=0 or a.real_sell !=0 or a.entr_reserve !=0 or a.real_reserve !=0 or a.entr_margin !=0   ")
                .append(" or a.real_b_margin !=0 or a.real_m_margin !=0 or a.base_margin !=0 or a.last_base_margin !=0 or a.deli_prepare !=0 \t\t\t  ")
                .append(" or a.last_deli_prepare !=0 or a.deli_margin !=0 or a.last_deli_margin !=0 or a.entr_exch_fare !=0                         ")
                .append(" or a.real_b_exch_fare !=0 or a.real_m_exch_fare !=0 or a.other_fare !=0 or a.pay_breach !=0 or a.take_breach !=0 \t\t      ")
                .append(" or a.cov_surplus  !=0 or a.last_long_froz !=0                                ")
                .append(" or a.day_long_froz !=0 or a.last_forward_froz !=0 or a.day_forward_froz !=0 or a.inte_integral !=0 or a.puni_integral !=0 ")
                .append(" or a.wait_incr_inte !=0 or a.wait_incr_inte_tax !=0 or a.day_incr_inte !=0 or a.day_incr_inte_tax !=0                     ")
                .append(" or a.last_take_margin !=0 or a.day_take_margin !=0 or a.last_stor_fare_froz !=0 or a.day_stor_fare_froz !=0 )              ")
                .append(" [cust_type_id:and exists (select cust_type_id,acct_no from cust_type_info_detail c where c.cust_type_id = '<cust_type_id>' and c.acct_no = a.acct_no)]  ")
                .append(" [broker_id: and exists(select broker_id,acct_no from acct_broker_info m where m.broker_id = '<broker_id>' and m.acct_no = b.acct_no)]")
                .append(" [acct_type:and b.acct_type = '<acct_type>']   ").append(" [grade_id:and b.grade_id = '<grade_id>'] ").append(" [account_no:and b.account_no = '<account_no>'] ")
                .append(" [acct_no:and a.acct_no = '<acct_no>']  ").append(" [cust_abbr:and instr(b.cust_abbr , '<cust_abbr>') > 0] ").append(" [cust_name:and instr(b.cust_name , '<cust_name>') > 0] ")
                .append(" order by a.acct_no  ").toString();
    }

    /**
     * Call this only after setQuerySql. It copies sQuerySql as it stands, and if that value is
     * still null, StringBuilder.append writes the word null into the SQL text.
     */
    @Override
    public void setQuerySumSql()
    {
        // Sums each numeric column of the embedded detail by its output alias. So day_take_margin
        // here totals the already combined values: accounts at 30 + 5 and 10 + 0 give 45. margin
        // is rebuilt from the four parts row by row; a row with any null part adds nothing,
        // because null makes the expression null and sum skips it. '合计' sits under acct_no, and
        // the other two text columns are blank.
        sQuerySumSql =
            new StringBuilder("select  ").append("'合计' as acct_no               , ").append(" '' as account_no , ").append(" ' ' as cust_abbr             , ").append(" sum(a.last_bal          ) as last_bal              , ")
                .append(" sum(a.last_can_use      ) as last_can_use          , ").append(" sum(a.curr_bal          ) as curr_bal              , ").append(" sum(a.curr_can_use      ) as curr_can_use          , ").append(" sum(a.curr_can_get      ) as curr_can_get          , ")
                .append(" sum(a.last_b_margin     ) as last_b_margin         , ").append(" sum(a.last_m_margin     ) as last_m_margin         , ").append(" sum(a.last_reserve      ) as last_reserve          , ").append(" sum(a.out_bal           ) as out_bal               , ")
                .append(" sum(a.in_bal            ) as in_bal                , ").append(" sum(a.entr_buy          ) as entr_buy              , ").append(" sum(a.real_buy          ) as real_buy              , ")
                .append(" sum(a.real_sell         ) as real_sell             , ").append(" sum(a.entr_reserve      ) as entr_reserve          , ").append(" sum(a.real_reserve      ) as real_reserve          , ").append(" sum(a.entr_margin       ) as entr_margin           , ")
                .append(" sum(a.real_b_margin     ) as real_b_margin         , ").append(" sum(a.real_m_margin     ) as real_m_margin         , ")
                .append(" sum(a.last_b_margin+a.last_m_margin+a.real_b_margin+ a.real_m_margin    ) as margin , ")
                .append(" sum(a.base_margin       ) as base_margin           , ").append(" sum(a.last_base_margin  ) as last_base_margin      , ").append(" sum(a.deli_prepare      ) as deli_prepare          , ").append(" sum(a.last_deli_prepare ) as last_deli_prepare     , ")
                .append(" sum(a.deli_margin       ) as deli_margin           , ").append(" sum(a.last_deli_margin  ) as last_deli_margin      , ").append(" sum(a.entr_exch_fare    ) as entr_exch_fare        , ").append(" sum(a.real_b_exch_fare  ) as real_b_exch_fare      , ")
                .append(" sum(a.real_m_exch_fare  ) as real_m_exch_fare      , ").append(" sum(a.other_fare        ) as other_fare            , ").append(" sum(a.pay_breach        ) as pay_breach            , ").append(" sum(a.take_breach       ) as take_breach           , ")
                .append(" sum(a.cov_surplus       ) as cov_surplus           , ").append(" sum(a.mark_surplus      ) as mark_surplus          , ").append(" sum(a.float_surplus     ) as float_surplus         , ").append(" sum(a.last_long_froz    ) as last_long_froz        , ")
                .append(" sum(a.day_long_froz     ) as day_long_froz         , ").append(" sum(a.last_forward_froz ) as last_forward_froz     , ").append(" sum(a.day_forward_froz  ) as day_forward_froz      , ").append(" sum(a.inte_integral     ) as inte_integral         , ")
                .append(" sum(a.puni_integral     ) as puni_integral         , ").append(" sum(a.wait_incr_inte    ) as wait_incr_inte        , ").append(" sum(a.wait_incr_inte_tax) as wait_incr_inte_tax    , ").append(" sum(a.day_incr_inte     ) as day_incr_inte         , ")
                .append(" sum(a.day_incr_inte_tax ) as day_incr_inte_tax     , ").append(" sum(a.last_take_margin  ) as last_take_margin      , ").append(" sum(a.day_take_margin   ) as day_take_margin       , ").append(" sum(a.last_stor_fare_froz) as last_stor_fare_froz  , ")
                .append(" sum(a.day_stor_fare_froz) as day_stor_fare_froz      ").append("from (").append(sQuerySql).append(") a").toString();
    }

}
