/*
 * Lists per-client settlement rows from B_settle_detail with diff and the variagio, itemagio and
 * sumagio columns. It has client and member clauses and no totals statement.
 */
package com.elsatro.gess.product.query;

public class Query_BSettleDetail extends QueryBase {

    protected void setQuerySql() {
        sQuerySql = " select  " +
                            "effectdate ,  " +
                            "memberid ,  " +
                            "clientid ,  " +
                            "diff ,  " +
                            "variagio ,  " +
                            "itemagio ,  " +
                            "sumagio  " +
                    "from B_settle_detail  where 1 = 1 " +
                    "	[clientid:and clientid = '<clientid>'] " +
                    "	[memberid:and memberid = '<memberid>'] ";
    }

    protected void setQuerySumSql() {
        this.sQuerySumSql = "";
    }
}
