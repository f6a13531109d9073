/*
 * Returns one bank capital flow record, found by the bank's platform date and sequence number or
 * by this system's exchange date and serial number. proc accepts only oper_flag 1 and calls
 * doSearch. doSearch builds a query filtered by whichever complete key pairs the request carries
 * and copies every column of the first row into rsp6304 as strings. proc then serializes the
 * response with the echoed flag. The statement and result set are kept in fields so that clear can
 * close them afterwards.
 */
package com.elsatro.gess.product.gesas.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.gesas.msg.req.ReqT6304;
import com.elsatro.gess.product.gesas.msg.rsp.RspT6304;
import com.elsatro.gess.trans.TransBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class T6304 extends TransBase {

    public T6304() {
    }

    ReqT6304 req6304 = new ReqT6304();
    RspT6304 rsp6304 = new RspT6304();

    /**
     * stmt and rs hold the lookup query and its result until clear closes them.
     */
    Statement stmt = null;
    ResultSet rs = null;
    String sSql = "";

    protected void clear() throws SQLException, Exception {

        if (stmt != null)
            stmt.close();

        if (rs != null)
            rs.close();
    }

    /**
     * Any oper_flag other than 1 raises HJ0002 before any database access.
     */
    protected void proc() throws SQLException, GessException, Exception {

        req6304.Parse(sbReqMsgBody);

        if (req6304.oper_flag == 1) {

            doSearch();

            rsp6304.oper_flag = req6304.oper_flag;
            sbRspMsgBody = rsp6304.toStringBuffer();
        } else {
            throw new GessException(GessErrCode.HJ0002, "操作标志错误!");
        }
    }

    /**
     * 银行资金流水查询
     *
     * @throws Exception
     */
    private void doSearch() throws GessException, SQLException {

        sSql = " select exch_date, "
                + "          serial_no, "
                + "          acct_no, "
                + "          bank_no, "
                + "          f_busi_type, "
                + "          access_way, "
                + "          out_account_no, "
                + "          in_account_no, "
                + "          exch_bal, "
                + "          check_stat1, "
                + "          check_stat2, "
                + "          send_stat, "
                + "          in_account_flag, "
                + "          remark, "
                + "          bk_plat_date, "
                + "          bk_seq_no, "
                + "          bk_rsp_code, "
                + "          bk_rsp_msg, "
                + "          o_term_type, "
                + "          o_teller_id, "
                + "          o_date, "
                + "          c_term_type1, "
                + "          c_teller_id1, "
                + "          c_date1, "
                + "          c_term_type2, "
                + "          c_teller_id2, "
                + "          c_date2 "
                + "     from bank_capital_flow "
                + "     where  1=1  ";

        // bFlag records whether at least one full key pair was found. Without one the query would
        // have no filter, so the method throws HJ9999 instead of running it.
        boolean bFlag = false;
        // 查询条件的绑定参数
        List<String> params = new ArrayList<String>();

        // A pair counts only when both halves are non-empty; a lone date or sequence number is
        // ignored.
        if (req6304.bk_plat_date.length() > 0
                && req6304.bk_seq_no.length() > 0) {

            bFlag = true;
            sSql += " and bk_plat_date= ? ";
            sSql += " and bk_seq_no= ? ";
            params.add(req6304.bk_plat_date);
            params.add(req6304.bk_seq_no);

        }
        // When both pairs are present, all four conditions apply, so a row must match the bank key
        // and the system key together.
        if (req6304.gess_exch_date.length() > 0
                && req6304.gess_serial_no.length() > 0) {

            bFlag = true;
            sSql += "  and exch_date= ? ";
            sSql += " and serial_no = ? ";
            params.add(req6304.gess_exch_date);
            params.add(req6304.gess_serial_no);

        }

        if (bFlag == true) {

            // The logged SQL still contains the ? placeholders, not the bound values.
            CommUtil.WriteLog(1, sSql);

            PreparedStatement queryStmt = dbConn.prepareStatement(sSql);
            stmt = queryStmt;
            // Binding follows the order of the appends. With both pairs, the bank values bind at 1
            // and 2 and the system values at 3 and 4; with only the system pair, those bind at 1
            // and 2.
            for (int i = 0; i < params.size(); i++) {
                queryStmt.setString(i + 1, params.get(i));
            }

            rs = queryStmt.executeQuery();

            // Only the first row is read. If none matches, the response fields keep their initial
            // values and proc still returns the operation flag without an error.
            if (rs.next()) {

                rsp6304.exch_date = CommUtil.getNvlString(rs, "exch_date");
                rsp6304.serial_no = CommUtil.getNvlString(rs, "serial_no");
                rsp6304.acct_no = CommUtil.getNvlString(rs, "acct_no");
                rsp6304.bank_no = CommUtil.getNvlString(rs, "bank_no");
                rsp6304.f_busi_type = CommUtil.getNvlString(rs, "f_busi_type");

                rsp6304.access_way = CommUtil.getNvlString(rs, "access_way");

                rsp6304.out_account_no = CommUtil.getNvlString(rs,
                        "out_account_no");
                rsp6304.in_account_no = CommUtil
                        .getNvlString(rs, "in_account_no");
                // exch_bal is copied as a string like every other column, so no numeric conversion
                // happens here.
                rsp6304.exch_bal = CommUtil.getNvlString(rs, "exch_bal");
                rsp6304.check_stat1 = CommUtil.getNvlString(rs, "check_stat1");
                rsp6304.check_stat2 = CommUtil.getNvlString(rs, "check_stat2");
                rsp6304.send_stat = CommUtil.getNvlString(rs, "send_stat");
                rsp6304.in_account_flag = CommUtil.getNvlString(rs,
                        "in_account_flag");
                rsp6304.remark = CommUtil.getNvlString(rs, "remark");
                rsp6304.bk_plat_date = CommUtil
                        .getNvlString(rs, "bk_plat_date");
                rsp6304.bk_seq_no = CommUtil.getNvlString(rs, "bk_seq_no");
                rsp6304.bk_rsp_code = CommUtil.getNvlString(rs, "bk_rsp_code");
                rsp6304.bk_rsp_msg = CommUtil.getNvlString(rs, "bk_rsp_msg");
                rsp6304.o_term_type = CommUtil.getNvlString(rs, "o_term_type");
                rsp6304.o_teller_id = CommUtil.getNvlString(rs, "o_teller_id");
                rsp6304.o_date = CommUtil.getNvlString(rs, "o_date");
                rsp6304.c_term_type1 = CommUtil.getNvlString(rs,
                        "c_term_type1");
                rsp6304.c_teller_id1 = CommUtil.getNvlString(rs,
                        "c_teller_id1");
                rsp6304.c_date1 = CommUtil.getNvlString(rs, "c_date1");
                rsp6304.c_term_type2 = CommUtil.getNvlString(rs,
                        "c_term_type2");
                rsp6304.c_teller_id2 = CommUtil.getNvlString(rs,
                        "c_teller_id2");
                rsp6304.c_date2 = CommUtil.getNvlString(rs, "c_date2");

            }

        } else {
            throw new GessException(GessErrCode.HJ9999, "银行流水号和二级系统流水号不能同时为空");
        }

    }
}
