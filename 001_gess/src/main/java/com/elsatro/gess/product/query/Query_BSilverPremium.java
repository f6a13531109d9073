/*
 * Lists effective date, member, client and premium from B_silver_premium, with client and member
 * clauses, an empty totals statement and no ordering.
 */
package com.elsatro.gess.product.query;

public class Query_BSilverPremium extends QueryBase {

    protected void setQuerySql() {
        sQuerySql = " select  " +
                            "effectdate ,  " +
                            "memberid ,  " +
                            "clientid ,  " +
                            "premium  " +
                    "from B_silver_premium  where 1 = 1 " +
                    "	[clientid:and clientid = '<clientid>'] " +
                    "	[memberid:and memberid = '<memberid>'] ";
    }

    protected void setQuerySumSql() {
        this.sQuerySumSql = "";
    }
}
