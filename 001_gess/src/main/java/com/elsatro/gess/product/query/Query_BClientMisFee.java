/*
 * Lists client and amount pairs from B_client_mis_fee, with a client clause and an empty totals
 * statement.
 */
package com.elsatro.gess.product.query;

public class Query_BClientMisFee extends QueryBase {

    protected void setQuerySql() {
        sQuerySql = " select  " +
                            "clientid ,  " +
                            "amount  " +
                    "from B_client_mis_fee  where 1 = 1 " +
                    "	[clientid:and clientid = '<clientid>'] ";
    }

    protected void setQuerySumSql() {
        this.sQuerySumSql = "";
    }
}
