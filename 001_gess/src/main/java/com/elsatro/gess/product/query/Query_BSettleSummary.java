/*
 * Lists per-member settlement rows from B_settle_summary with the same diff and agio columns as
 * the client settlement listing. It has a member clause and an empty totals statement.
 */
package com.elsatro.gess.product.query;

public class Query_BSettleSummary extends QueryBase {

    protected void setQuerySql() {
        sQuerySql = " select  " +
                            "effectdate ,  " +
                            "memberid ,  " +
                            "diff ,  " +
                            "variagio ,  " +
                            "itemagio ,  " +
                            "sumagio  " +
                    "from B_settle_summary  where 1 = 1 " +
                    "	[memberid:and memberid = '<memberid>'] ";
    }

    protected void setQuerySumSql() {
        this.sQuerySumSql = "";
    }
}
