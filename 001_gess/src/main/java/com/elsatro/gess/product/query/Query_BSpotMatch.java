/*
 * Lists spot matches from b_spot_match with side, price, volume, order numbers and match type,
 * with client and member clauses. The totals statement is left empty.
 */
package com.elsatro.gess.product.query;

public class Query_BSpotMatch extends QueryBase {

    protected void setQuerySql() {
        sQuerySql = " select  " +
                "matchno ,  buyorsell ,  clientid ,  clienttype ,  memberid ,  instid ,  matchdate ,  matchtime ,  price ,  volume ,  orderno ,  localorderno ,  matchtype  " +
                "from b_spot_match  where 1 = 1 " +
                "	[clientid:and clientid = '<clientid>'] " +
                "	[memberid:and memberid = '<memberid>'] ";
    }

    protected void setQuerySumSql() {
        this.sQuerySumSql = "";
    }
}
