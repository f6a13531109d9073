/*
 * Lists member positions from B_forward_member_posi with due date, net, long and short holdings
 * and turnover, today's opens and offsets, floating and offset profit, fees, margin and settle
 * price.
 */
package com.elsatro.gess.product.query;

public class Query_BForwardMemberPosi extends QueryBase {

    protected void setQuerySql() {
        // Filtering is by instrument and member, not client. No order is set, so the database
        // decides the row order, and the 1 = 1 predicate lets each clause start with and.
        sQuerySql = " select  " +
                            "transdate ,  " +
                            "memberid ,  " +
                            "instid ,  " +
                            "duedate ,  " +
                            "netposi ,  " +
                            "longposi ,  " +
                            "shortposi ,  " +
                            "longturnover ,  " +
                            "shortturnover ,  " +
                            "todaylong ,  " +
                            "todayshort ,  " +
                            "todayoffsetlong ,  " +
                            "todayoffsetshort ,  " +
                            "profitfloat ,  " +
                            "profitoffset ,  " +
                            "tradefee ,  " +
                            "margin ,  " +
                            "settleprice  " +
                    "from B_forward_member_posi  where 1 = 1 " +
                    "	[instid:and instid = '<instid>'] " +
                    "	[memberid:and memberid = '<memberid>'] ";
    }

    protected void setQuerySumSql() {
        // The totals statement is an empty string.
        this.sQuerySumSql = "";
    }
}
