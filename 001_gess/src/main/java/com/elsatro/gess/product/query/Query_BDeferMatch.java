/*
 * Lists matches from b_defer_match with side, price, volume and offset flag, with client and
 * member clauses.
 */
package com.elsatro.gess.product.query;

public class Query_BDeferMatch extends QueryBase {

    protected void setQuerySql() {
        // Nothing is formatted or sorted here; price and volume come back as stored. The 1 = 1
        // predicate lets each bracketed clause open with and.
        sQuerySql = " select  " +
                            "matchno ,  " +
                            "buyorsell ,  " +
                            "clientid ,  " +
                            "clienttype ,  " +
                            "instid ,  " +
                            "memberid ,  " +
                            "matchdate ,  " +
                            "matchtime ,  " +
                            "price ,  " +
                            "volume ,  " +
                            "offsetflag ,  " +
                            "orderno ,  " +
                            "localorderno  " +
                    "from b_defer_match  where 1 = 1 " +
                    "	[clientid:and clientid = '<clientid>'] " +
                    "	[memberid:and memberid = '<memberid>'] ";
    }

    protected void setQuerySumSql() {
        this.sQuerySumSql = "";
    }
}
