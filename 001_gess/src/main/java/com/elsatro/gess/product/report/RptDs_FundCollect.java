/*
 * Builds a fund summary per member and branch for one trading date. The inner query from
 * getBaseSql reads each account's fund row for that day from his_m_fund, takes branch and member
 * from cust_info, and folds several columns into fee and margin totals. The outer query joins
 * branch_info and sums every figure per member and branch pair. Branch and member filters are
 * optional bracketed clauses, while the date clause is always present.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessException;

/**
 * Unlike the branch settlement reports, this class runs no branch check before the SQL is built.
 */
public class RptDs_FundCollect extends RptDsBase {
    protected void setRptDsSql() throws GessException, Exception {

        // exch_date and branch_name are not in the group by, so they go through max. The inner
        // rows share one date, and the branch name is returned under the alias branch_id.
        sRptDsSql = new StringBuilder(" select ")
                .append("    max(a.exch_date) as exch_date, ")
                .append("    max(b.branch_name) as branch_id , ")
                .append("   sum(a.sum_bal      ) as sum_bal      , ")
                .append("    sum(a.can_use_bal  ) as can_use_bal  , ")
                .append("    sum(a.out_bal      ) as out_bal      , ")
                .append("    sum(a.in_bal       ) as in_bal       , ")
                .append("    sum(a.cov_surplus  ) as cov_surplus  , ")
                .append("    sum(a.mark_surplus ) as mark_surplus , ")
                .append("    sum(a.exch_fare    ) as exch_fare    , ")
                .append("    sum(a.other_fare   ) as other_fare   , ")
                .append("    sum(a.occ_margin   ) as occ_margin   , ")
                .append("    sum(a.base_margin  ) as base_margin    ").append(" from (")
                .append(getBaseSql())
                .append(") a , ")
                .append("      branch_info b ").append(" where a.branch_id = b.branch_id")
                .append(" group by a.member_id,a.branch_id ").toString();
    }

    /**
     * Returns one row per account. exch_fare adds four charge and breach columns, occ_margin adds
     * thirteen margin, delivery and freeze columns, and base_margin adds the previous and current
     * base margin.
     */
    private String getBaseSql() {
        // Accounts with no matching cust_info row are dropped by the join condition.
        return "select a.exch_date,                         " + "b.branch_id,                         "
                + "b.member_id,                         " + "a.curr_bal as sum_bal,               "
                + "a.curr_can_use as can_use_bal,       "
                + "a.out_bal,                           "
                + "a.in_bal,                            "
                + "a.cov_surplus,                       "
                + "a.mark_surplus,                      "
                + "a.real_b_exch_fare                    "
                + "+ a.real_m_exch_fare                 "
                + "+ a.pay_breach                       "
                + "+ a.take_breach                      "
                + "as exch_fare,                       "
                + "a.other_fare,                        "
                + "a.last_b_margin                       "
                + "+ a.last_m_margin                    "
                + "+ a.last_reserve                     "
                + "+ a.real_b_margin                    "
                + "+ a.real_m_margin                    "
                + "+ a.deli_prepare                     "
                + "+ a.last_deli_prepare                "
                + "+ a.deli_margin                      "
                + "+ a.last_deli_margin                 "
                + "+ a.last_long_froz                   "
                + "+ a.day_long_froz                    "
                + "+ a.last_forward_froz                "
                + "+ a.day_forward_froz                 "
                + "as occ_margin  ,                    "
                + "a.last_base_margin                    "
                + "+ a.base_margin                      "
                + "as base_margin               "
                + "from his_m_fund a,                        " + "cust_info b                     "
                + "where a.acct_no   = b.acct_no         "

                + "[branch_id:and b.branch_id = '<branch_id>'] "
                + "[member_id:and b.member_id = '<member_id>'] " + "and a.exch_date = '<exch_date>'        ";
    }

}
