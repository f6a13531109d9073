/*
 * Lists matches from B_defer_delivery_match, including order numbers and the middleflag column,
 * with client and member clauses.
 */
package com.elsatro.gess.product.query;

public class Query_BDeferDeliveryMatch extends QueryBase {

    protected void setQuerySql() {
        sQuerySql = " select  " +
                            "matchno ,  " +
                            "clientid ,  " +
                            "instid ,  " +
                            "memberid ,  " +
                            "buyorsell ,  " +
                            "volume ,  " +
                            "matchdate ,  " +
                            "matchtime ,  " +
                            "orderno ,  " +
                            "localorderno ,  " +
                            "middleflag  " +
                    "from B_defer_delivery_match  where 1 = 1 " +
                    "	[clientid:and clientid = '<clientid>'] " +
                    "	[memberid:and memberid = '<memberid>'] ";
    }

    /**
     * Stores an empty string as the totals statement, so this query has no summary row.
     */
    protected void setQuerySumSql() {
        this.sQuerySumSql = "";
    }
}
