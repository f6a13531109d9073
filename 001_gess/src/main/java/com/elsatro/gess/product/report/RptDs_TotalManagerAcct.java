/*
 * Builds the SQL text for a per-account commission report covering an agency branch and every
 * branch below it in the branch_info tree. setRptDsSql checks the request's branch_id and takes
 * the aggregate query from getSqlstr. It wraps that query in an outer select that looks up display
 * names, scales weight and drops rows that are zero in every measure, then stores the text in the
 * inherited sRptDsSql. Placeholders such as '<branch_id>', '<start_date>' and the bracketed
 * [acct_type: ...] section are not expanded in the text written here.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.MsgUtil;

/**
 * 代理机构佣金统计报表
 *
 */
public class RptDs_TotalManagerAcct extends RptDsBase {

    @Override
    protected void setRptDsSql() throws GessException, Exception {

        String branchId = MsgUtil.getMsgFieldValue(TReqMsg.sbMsgBody
                .toString(), "branch_id").trim();

        // branch_id is trimmed before this check, so a value made only of spaces is also rejected
        // with HJ1004, and no SQL is built.
        if (branchId.length() <= 0) {
            throw new GessException(GessErrCode.HJ1004, "代理机构不能为空!");
        }

        
        // Apart from the s measures, each output column is a scalar subquery keyed on s.branch_id,
        // s.broker_id or s.acct_no. city_name reaches city_info through branch_info.city_code, and
        // match_weight is divided by 1000 here. The where clause keeps a row if any measure is
        // nonzero after rounding. For example, a row whose only value is a match_weight of 0.4
        // gives round(0.0004,3) = 0 and is dropped. rownum then numbers the surviving rows as
        // seq_no.
        sRptDsSql = new StringBuilder()
                .append("  select ")
                .append("           rownum as seq_no,")
                .append("         m.* ")
                .append("    from ")
                .append("       (")
                .append("       select           ")
                .append("                 s.branch_id as branch_id,             ")
                .append("             (select branch_name from branch_info where branch_id = s.branch_id) as branch_name,             ")
                .append("             (select branch_level from branch_info where branch_id = s.branch_id) as branch_level,            ")
                .append("             (select city_name from city_info where city_code = (select city_code from branch_info where branch_id = s.branch_id))as city_name,             ")
                .append("             (select broker_name from broker_info where broker_id = s.broker_id) as broker_name,             ")
                .append("             (select cust_abbr from cust_info where acct_no = s.acct_no) as cust_abbr,             ")
                .append("             (select account_no from cust_info where acct_no = s.acct_no) as bk_acct_no,             ")
                .append("             s.match_num as match_num,             ")
                .append("             s.match_bal as match_bal,             ")
                .append("             s.match_weight/1000 as match_weight,             ")
                .append("             s.match_amt as match_amt,             ")
                .append("             s.sum_fare as sum_fee,             ")
                .append("             s.match_b_fare as b_fare,             ")
                .append("             s.bnk_fare as bank_fare       ")
                .append("       from            ")
                .append("                                                   ")
                .append("                (")
                .append(                    getSqlstr()                 )
                .append("             ) s        ")
                .append("      where                              ")
                .append("           s.match_num<>0 or round(s.match_bal,2) <>0 or round(s.match_weight/1000,3) <>0 or   ")
                .append("            s.match_amt<>0 or round(s.sum_fare,2)<>0 or round(s.match_b_fare,2)<>0 or round(s.bnk_fare,2)<>0    ")
                .append("            ")
                .append("            ) m  ")
                .toString();

    }

    /**
     * Returns the inner aggregate, grouped by branch, broker and account. Each matched trade in
     * his_m_match_flow is weighted by its report_broker_match rate taken as a percentage: a rate
     * of 50 on an exch_bal of 2000 adds 1000 to match_bal. match_num adds rate/100 per trade, so
     * two trades at rates 50 and 100 give 1.5. sum_fare adds the two separately rounded fee sums.
     * Subquery d walks branch_info from '<branch_id>' down through parent_branch_id, so brokers of
     * sub-branches count too. Inner joins drop trades that have no prod_code_def or cust_info row.
     */
    private String getSqlstr() {
    	
        String sql = "select c.branch_id," +
                        "        c.broker_id," +
                        "        a.acct_no," +
                        "       round(sum(nvl(b.rate, 0) / 100 * 1), 2) as match_num," +
                        "        round(sum(nvl(b.rate, 0) / 100 * a.exch_bal), 2) as match_bal," +
                        "        round(sum(nvl(b.rate, 0) / 100 * a.match_amount * e.measure_unit), 2) as match_weight," +
                        "        round(sum(nvl(b.rate, 0) / 100 * a.match_amount), 2) as match_amt," +
                        "        round(sum(nvl(b.rate, 0) / 100 * a.b_exch_fare), 2) as match_b_fare," +
                        "        round(sum(nvl(b.rate, 0) / 100 * a.m_exch_fare), 2) as bnk_fare," +
                        "        round(sum(nvl(b.rate, 0) / 100 * a.b_exch_fare), 2) +" +
                        "        round(sum(nvl(b.rate, 0) / 100 * a.m_exch_fare), 2) as sum_fare" +
                        "   from his_m_match_flow a," +
                        "        report_broker_match b," +
                        "        broker_info c," +
                        "        (select branch_id" +
                        "           from branch_info bi" +
                        "          start with bi.branch_id = '<branch_id>'" +
                        "         connect by prior branch_id = parent_branch_id) d," +
                        "        prod_code_def e ," +
                        "       cust_info f" +
                        "  where a.match_no = b.match_no" +
                        "    and a.order_no = b.order_no" +
                        "    and b.broker_id = c.broker_id" +
                        "    and c.branch_id = d.branch_id" +
                        "    and a.prod_code = e.prod_code" +
                        "    and a.acct_no = f.acct_no" +
                        "    [acct_type: and f.acct_type = '<acct_type>']" +
                        "    and a.exch_date between '<start_date>' and '<end_date>'" +
                        "  group by c.branch_id,c.broker_id,a.acct_no ";
        
        return sql;
    }
}
