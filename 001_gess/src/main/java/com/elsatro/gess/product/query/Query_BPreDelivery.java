/*
 * Lists pre-delivery requests from B_pre_delivery with their request and actual delivery dates,
 * side, price, volume and amount, with client and member clauses.
 */
package com.elsatro.gess.product.query;

public class Query_BPreDelivery extends QueryBase {

    protected void setQuerySql() {
        sQuerySql = " select  " +
                            "predeliveryno ,  " +
                            "realdeliverydate ,  " +
                            "appdate ,  " +
                            "buyorsell ,  " +
                            "clientid ,  " +
                            "memberid ,  " +
                            "instid ,  " +
                            "price ,  " +
                            "volume ,  " +
                            "amount  " +
                    "from B_pre_delivery  where 1 = 1 " +
                    "	[clientid:and clientid = '<clientid>'] " +
                    "	[memberid:and memberid = '<memberid>'] ";
    }

    protected void setQuerySumSql() {
        // The empty totals statement means amount is not summed across rows.
        this.sQuerySumSql = "";
    }
}
