/*
 * Lists every column of B_silver_delivery, with client and member clauses; select * makes the
 * column set follow the table.
 */
package com.elsatro.gess.product.query;

public class Query_BSilverDelivery extends QueryBase {

    protected void setQuerySql() {
        sQuerySql = " select * " +
                    "from B_silver_delivery  where 1 = 1 " +
                    "	[clientid:and clientid = '<clientid>'] " +
                    "	[memberid:and memberid = '<memberid>'] ";
    }

    protected void setQuerySumSql() {
        this.sQuerySumSql = "";
    }
}
