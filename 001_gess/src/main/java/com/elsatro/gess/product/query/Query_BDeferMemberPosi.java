/*
 * Lists member positions from B_defer_member_posi: long and short holdings with today's opens and
 * offsets, profit, fees, margin and settle price. The clauses filter by instrument and member
 * rather than by client.
 */
package com.elsatro.gess.product.query;

public class Query_BDeferMemberPosi extends QueryBase {

    protected void setQuerySql() {
        // No totals are computed, since the summary statement set below is empty. Each column is
        // returned per row as stored.
        sQuerySql = " select  " +
                            "transdate ,  " +
                            "memberid ,  " +
                            "instid ,  " +
                            "longposi ,  " +
                            "shortposi ,  " +
                            "todaylong ,  " +
                            "todayshort ,  " +
                            "todayoffsetlong ,  " +
                            "todayoffsetshort ,  " +
                            "profit ,  " +
                            "tradefee ,  " +
                            "margin ,  " +
                            "settleprice ,  " +
                            "deferfee   " +
                    "from B_defer_member_posi  where 1 = 1 " +
                    "	[instid:and instid = '<instid>'] " +
                    "	[memberid:and memberid = '<memberid>'] ";
    }

    protected void setQuerySumSql() {
        this.sQuerySumSql = "";
    }
}
