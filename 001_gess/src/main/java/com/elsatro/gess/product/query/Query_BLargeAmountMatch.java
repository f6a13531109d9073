/*
 * Lists large-amount matches from B_large_amount_match with price, volume, the operator and the
 * checkid and checkflag columns, with client and member clauses.
 */
package com.elsatro.gess.product.query;

public class Query_BLargeAmountMatch extends QueryBase {

    protected void setQuerySql() {
        // No order by or formatting is applied. The 1 = 1 predicate lets each bracketed clause
        // begin with and.
        sQuerySql = " select  " +
                            "matchno ,  " +
                            "clientid ,  " +
                            "instid ,  " +
                            "memberid ,  " +
                            "buyorsell ,  " +
                            "matchdate ,  " +
                            "matchtime ,  " +
                            "price ,  " +
                            "volume ,  " +
                            "operatorid ,  " +
                            "checkid ,  " +
                            "checkflag  " +
                    "from B_large_amount_match  where 1 = 1 " +
                    "	[clientid:and clientid = '<clientid>'] " +
                    "	[memberid:and memberid = '<memberid>'] ";
    }

    protected void setQuerySumSql() {
        this.sQuerySumSql = "";
    }
}
