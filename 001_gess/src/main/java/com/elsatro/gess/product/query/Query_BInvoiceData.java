/*
 * Lists delivery numbers and operation types from B_invoice_data, with a clause on each of the two
 * columns and an empty totals statement.
 */
package com.elsatro.gess.product.query;

public class Query_BInvoiceData extends QueryBase {

    protected void setQuerySql() {
        sQuerySql = " select  " +
                            "deliveryno ,  " +
                            "opttype  " +
                    "from B_invoice_data  where 1 = 1 " +
                    "	[deliveryno:and deliveryno = '<deliveryno>'] " +
                    "	[opttype:and opttype = '<opttype>'] ";
    }

    protected void setQuerySumSql() {
        this.sQuerySumSql = "";
    }
}
