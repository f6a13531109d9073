/*
 * Lists per-client fee breakdowns from B_client_fee_detail, one column per fee kind plus profit
 * and amount, with client and member clauses.
 */
package com.elsatro.gess.product.query;

public class Query_BClientFeeDetail extends QueryBase {

    protected void setQuerySql() {
        // Columns come back as stored, with no formatting or ordering. The 1 = 1 predicate lets
        // each bracketed clause start with and.
        sQuerySql = " select  " +
                            "effectdate ,  " +
                            "memberid ,  " +
                            "clientid , " +
                            "tradefee ,  " +
                            "deliveryfee ,  " +
                            "storagefee ,  " +
                            "transfee ,  " +
                            "overduefee ,  " +
                            "impawnfee ,  " +
                            "loadregfee ,  " +
                            "breachfee ,  " +
                            "deferfee ,  " +
                            "profit ,  " +
                            "amount  " +
                    "from B_client_fee_detail  where 1 = 1 " +
                    "	[clientid:and clientid = '<clientid>'] " +
                    "	[memberid:and memberid = '<memberid>'] ";
    }

    protected void setQuerySumSql() {
        this.sQuerySumSql = "";
    }
}
