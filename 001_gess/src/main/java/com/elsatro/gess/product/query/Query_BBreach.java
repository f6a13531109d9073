/*
 * Defines a listing query over B_breach rows, with client and member clauses and an empty totals
 * statement.
 */
package com.elsatro.gess.product.query;

public class Query_BBreach extends QueryBase {

    protected void setQuerySql() {
        // The constant 1 = 1 lets each bracketed clause begin with and. No order by is given, so
        // the database decides the row order.
        sQuerySql = " select  " +
                            "deliveryno ,  " +
                            "buyorsell ,  " +
                            "clientid ,  " +
                            "memberid ,  " +
                            "instid ,  " +
                            "volume ,  " +
                            "price ,  " +
                            "breachdirect ,  " +
                            "effectdate  " +
                    "from B_breach  where 1 = 1 " +
                    "	[clientid:and clientid = '<clientid>'] " +
                    "	[memberid:and memberid = '<memberid>'] ";
    }

    protected void setQuerySumSql() {
        this.sQuerySumSql = "";
    }
}
