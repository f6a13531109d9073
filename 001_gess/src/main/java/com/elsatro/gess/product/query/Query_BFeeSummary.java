/*
 * Lists per-member fee summaries from B_fee_summary. It has the same fee columns as the client fee
 * detail listing but no client column, so member is its only clause.
 */
package com.elsatro.gess.product.query;

public class Query_BFeeSummary extends QueryBase {

    protected void setQuerySql() {
        // The 1 = 1 predicate keeps the where clause valid whether or not the member clause is
        // kept.
        sQuerySql = " select  " +
                            "effectdate ,  " +
                            "memberid ,  " +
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
                    "from B_fee_summary  where 1 = 1 " +
                    "	[memberid:and memberid = '<memberid>'] " ;
                    
    }

    protected void setQuerySumSql() {
        this.sQuerySumSql = "";
    }
}
