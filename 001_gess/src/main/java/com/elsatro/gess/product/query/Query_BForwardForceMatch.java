/*
 * Lists forced matches from B_forward_force_match. Each row carries its own price and volume next
 * to orignalmatchno and orignalprice, plus the operator and the isbreach flag, with client and
 * member clauses.
 */
package com.elsatro.gess.product.query;

public class Query_BForwardForceMatch extends QueryBase {

    protected void setQuerySql() {
        // No order by is given, so the database decides the row order. The 1 = 1 predicate lets
        // each bracketed clause begin with and.
        sQuerySql = " select  " +
                            "matchno ,  " +
                            "clientid ,  " +
                            "clienttype ,  " +
                            "memberid ,  " +
                            "instid ,  " +
                            "buyorsell ,  " +
                            "matchdate ,  " +
                            "matchtime ,  " +
                            "price ,  " +
                            "volume ,  " +
                            "orignalmatchno ,  " +
                            "orignalprice ,  " +
                            "operatorid ,  " +
                            "isbreach  " +
                    "from B_forward_force_match  where 1 = 1 " +
                    "	[clientid:and clientid = '<clientid>'] " +
                    "	[memberid:and memberid = '<memberid>'] ";
    }

    protected void setQuerySumSql() {
        this.sQuerySumSql = "";
    }
}
