/*
 * Builds the SQL listing an account's bank capital flows whose in_account_flag is '1', then logs
 * the finished text.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;

/**
 * 
 * @功能:	查询投资者资金出入流水
 */
public class RptDs_AcctSettleFundInOutFlow extends RptDsBase
{
    protected void setRptDsSql() throws GessException, Exception
    {
        // Dates stored as YYYYMMDD text are returned as YYYY-MM-DD; the inner join to
        // v_ct_access_way swaps the access_way code for its description and drops rows whose code
        // has no match.
        sRptDsSql =" select  to_char(to_date(b.exch_date,'YYYYMMDD'),'YYYY-MM-DD') as exch_date "
         +",  b.Serial_no as serial_no "
         +",  d.code_desc as access_way"
         +",  b.Exch_bal as exch_bal  "
         +",  to_char(to_date(b.bk_plat_date,'YYYYMMDD'),'YYYY-MM-DD') as bk_date   " 
         +",  b.bk_seq_no as bk_seq_no "
         +",  b.remark as remark  "
         +"    from  his_bank_capital_flow  b "
         +",                                 v_ct_access_way d   "
         +"                                where  b.access_way = d.code_id "
         +"                             and b.in_account_flag='1' "
         +"      [acct_no:and b.acct_no = '<acct_no>']"
         +"    [exch_date:and b.exch_date = '<exch_date>']";
        CommUtil.WriteLog(1, sRptDsSql);
    }
}
