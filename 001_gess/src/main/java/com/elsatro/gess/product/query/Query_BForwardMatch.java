/*
 * Lists matches from b_forward_match with side, offset flag, price, volume, margin rate and rate
 * type, with client and member clauses.
 */
package com.elsatro.gess.product.query;

public class Query_BForwardMatch extends QueryBase {

    protected void setQuerySql() {
        // Rows are neither ordered nor formatted. The 1 = 1 predicate lets each bracketed clause
        // begin with and.
        sQuerySql = " select  " +
                            "matchno ,  " +
                            "buyorsell ,  " +
                            "clientid ,  " +
                            "clienttype ,  " +
                            "instid ,  " +
                            "memberid ,  " +
                            "matchdate ,  " +
                            "matchtime ,  " +
                            "offsetflag ,  " +
                            "price ,  " +
                            "volume ,  " +
                            "marginrate ,  " +
                            "ratetype ,  " +
                            "orderno ,  " +
                            "localorderno  " +
                    "from b_forward_match  where 1 = 1 " +
                    "	[clientid:and clientid = '<clientid>'] " +
                    "	[memberid:and memberid = '<memberid>'] ";
    }

    protected void setQuerySumSql() {
        // An empty totals statement means no summary row is produced.
        this.sQuerySumSql = "";
    }
}
