/*
 * Lists member capital rows from B_member_capital. Each previous-day balance, occupied, base fund
 * and frozen column sits beside its current counterpart, together with the day's inflow and
 * outflow, delivery receipts and payments, fees, interest and bail.
 */
package com.elsatro.gess.product.query;

public class Query_BMemberCapital extends QueryBase {

    protected void setQuerySql() {
        // The two clauses are account type and member. Nothing here sums or orders the rows, and
        // the 1 = 1 predicate lets each bracketed clause begin with and.
        sQuerySql = " select  " +
                            "effectdate ,  " +
                            "memberid ,  " +
                            "accounttype ,  " +
                            "available ,  " +
                            "lastbalance ,  " +
                            "lastoccupied ,  " +
                            "lastbasefund ,  " +
                            "lastpaltfrozen ,  " +
                            "lastfrozen ,  " +
                            "lastprofitfrozen ,  " +
                            "lastdelivfrozen ,  " +
                            "lastdelivoccupied ,  " +
                            "delivfrozen ,  " +
                            "delivoccupied ,  " +
                            "balance ,  " +
                            "occupied ,  " +
                            "basefund ,  " +
                            "paltfrozen ,  " +
                            "frozen ,  " +
                            "profitfrozen ,  " +
                            "profit ,  " +
                            "todayin ,  " +
                            "todayout ,  " +
                            "delivrecv ,  " +
                            "delivpay ,  " +
                            "miscfee ,  " +
                            "interest ,  " +
                            "bail  " +
                    "from B_member_capital  where 1 = 1 " +
                    "	[accounttype:and accounttype = '<accounttype>'] " +
                    "	[memberid:and memberid = '<memberid>'] ";
    }

    protected void setQuerySumSql() {
        // The totals statement is left empty, so none of the balance columns is summed.
        this.sQuerySumSql = "";
    }
}
