/*
 * Reverses a bank fund-transfer record. The record is identified by the bank's platform date and
 * sequence number, or by this system's exchange date and serial number. proc parses the request
 * and requires at least one complete key pair before calling doRevise. doRevise reads the first
 * matching bank_capital_flow row, restores the customer's fund balances according to account type,
 * entry flag and access way, and marks the matching rows as reversed. The lookup statement and
 * result set are kept in fields so that clear can close them after the transaction.
 */
package com.elsatro.gess.product.gesas.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_cust_info;
import com.elsatro.gess.product.fund.FundUtil;
import com.elsatro.gess.product.gesas.msg.req.ReqT6302;
import com.elsatro.gess.product.gesas.msg.rsp.RspT6302;
import com.elsatro.gess.trans.TransBase;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class T6302 extends TransBase {

    public T6302() {}

    ReqT6302 req6302 = new ReqT6302();
    RspT6302 rsp6302 = new RspT6302();

    /**
     * stmt and rs hold only the lookup query of doRevise and its result, for clear to close; the
     * two update statements are closed in their own finally blocks.
     */
    Statement stmt    = null;
    ResultSet rs      = null;
    String    sSql    = "";

    protected void clear() throws SQLException, Exception {
        if (stmt != null)
            stmt.close();
        if (rs != null)
            rs.close();
    }

    /**
     * Only oper_flag 1 is accepted; any other value raises HJ0002. A key pair counts only when
     * both halves are non-empty, so a bank date without a sequence number is treated as absent.
     */
    protected void proc() throws SQLException, GessException, Exception {
        req6302.Parse(sbReqMsgBody);

        if (req6302.oper_flag == 1) {

            boolean bFlag = false;

            if (req6302.bk_plat_date.length() > 0
                    && req6302.bk_seq_no.length() > 0) {
                bFlag = true;
            }
            if (req6302.gess_exch_date.length() > 0
                    && req6302.gess_serial_no.length() > 0) {
                bFlag = true;
            }

            if (bFlag == true) {

                doRevise();

                rsp6302.oper_flag = req6302.oper_flag;
                // The response carries only the echoed operation flag.
                sbRspMsgBody = rsp6302.toStringBuffer();

            } else {
                throw new GessException(GessErrCode.HJ9999, "银行流水号和二级系统流水号不能同时为空");
            }

        } else {
            throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
        }
    }

    /**
     * 冲正操作
     *
     * @throws Exception
     */
    private void doRevise() throws Exception {

        String acct_no = "";
        String access_way = "";
        BigDecimal exch_bal = null;
        String in_account_flag = "";
        String remark = "";
        String send_stat = "";

        sSql = "  select acct_no, " + "          access_way, "
                + "          exch_bal, " + "          in_account_flag, "
                + "          remark, " + "          send_stat "
                + "    from bank_capital_flow   ";

        // "where 1=1" lets each optional condition be appended with a leading "and". sCdtn and
        // cdtnParams are reused by the final update so that it matches the same rows as this
        // query.
        String sCdtn = "  where 1=1   ";
        // 查询条件的绑定参数
        List<String> cdtnParams = new ArrayList<String>();

        if (req6302.bk_plat_date.length() > 0
                && req6302.bk_seq_no.length() > 0) {

            sCdtn += " and bk_plat_date= ? ";
            sCdtn += " and bk_seq_no= ? ";
            cdtnParams.add(req6302.bk_plat_date);
            cdtnParams.add(req6302.bk_seq_no);

        }
        // When both key pairs are supplied, both conditions are ANDed, so a row must match all
        // four values.
        if (req6302.gess_exch_date.length() > 0
                && req6302.gess_serial_no.length() > 0) {

            sCdtn += "  and exch_date= ? ";
            sCdtn += " and serial_no = ? ";
            cdtnParams.add(req6302.gess_exch_date);
            cdtnParams.add(req6302.gess_serial_no);

        }

        sSql += sCdtn;

        PreparedStatement queryStmt = dbConn.prepareStatement(sSql);
        stmt = queryStmt;
        for (int i = 0; i < cdtnParams.size(); i++) {
            queryStmt.setString(i + 1, cdtnParams.get(i));
        }

        rs = queryStmt.executeQuery();

        // Only the first row is used. When no row matches, nothing changes and proc still replies
        // with the operation flag.
        if (rs.next()) {

            acct_no = CommUtil.getNvlString(rs, "acct_no");
            access_way = CommUtil.getNvlString(rs, "access_way");
            exch_bal = CommUtil.getNvlBigDecimal(rs, "exch_bal");
            in_account_flag = CommUtil.getNvlString(rs, "in_account_flag");
            remark = CommUtil.getNvlString(rs, "remark");
            send_stat = CommUtil.getNvlString(rs, "send_stat");

            // 已冲正的流水不再重复处理
            if ("05".equals(send_stat)) {
                // Returning here leaves the record and the balances untouched, so a repeated
                // reversal request has no further effect.
                return;
            }

            // The flow row's account number is looked up in the in-memory customer table, and its
            // acct_type chooses the path. Types other than "2" and "3" change no balance and do
            // not mark the flow.
            t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(acct_no);

            // 账户类型为2的客户不做冲正处理
            if ("2".equals(tci.acct_type)) {
                return;
            }

            if ("3".equals(tci.acct_type)) {

                // For an already credited flow (in_account_flag "1"), access way "2" calls
                // fundDeposit and way "1" calls fundFetch with the full exch_bal. Any other way
                // adjusts nothing, but the flow is still marked reversed below.
                if ("1".equals(in_account_flag)) {

                    // 已入账，通过资金入金服务回补资金
                    if ("2".equals(access_way)) {

                        FundUtil.fundDeposit(dbConn, tci.acct_no, exch_bal);
                    }

                    // 已入账，通过资金出金服务扣减资金
                    if ("1".equals(access_way)) {

                        FundUtil.fundFetch(dbConn, tci.acct_no, exch_bal);

                    }
                } else {
                    // For flag "0", only access way "2" restores funds, adding the same exch_bal
                    // to three columns. Example: exch_bal 100.00 raises CURR_CAN_USE, CURR_CAN_GET
                    // and entr_margin by 100.00 each.
                    if ("0".equals(in_account_flag)) {

                        if ("2".equals(access_way)) {

                            // 未入账，回补可用资金、可提资金和委托保证金

                            sSql = "update fund set " + "CURR_CAN_USE="
                                    + "CURR_CAN_USE + ?, "
                                    + "CURR_CAN_GET=" + "CURR_CAN_GET + ?, "
                                    + "entr_margin = entr_margin + ?"
                                    + " where ACCT_NO=?";

                            PreparedStatement fundStmt = dbConn.prepareStatement(sSql);
                            try {
                                fundStmt.setBigDecimal(1, exch_bal);
                                fundStmt.setBigDecimal(2, exch_bal);
                                fundStmt.setBigDecimal(3, exch_bal);
                                fundStmt.setString(4, acct_no);
                                fundStmt.executeUpdate();
                            } finally {
                                fundStmt.close();
                            }

                            CommUtil.WriteLog(1, sSql);

                        }
                    }
                }

                // 修改银行资金流水

                sSql = " update bank_capital_flow "
                    + "  set send_stat= '05' , in_account_flag = '0' , remark = ? ";

                // The same condition string is appended so the update targets the rows the query
                // selected. Because it is not limited to the first row, every matching row gets
                // send_stat '05' and in_account_flag '0'.
                sSql += sCdtn;

                PreparedStatement flowStmt = dbConn.prepareStatement(sSql);
                try {
                    // Parameter 1 is the remark, so the key values shift by one. With only the
                    // bank pair, bk_plat_date binds at 2 and bk_seq_no at 3.
                    flowStmt.setString(1, remark + " (已冲正) ");
                    for (int i = 0; i < cdtnParams.size(); i++) {
                        flowStmt.setString(i + 2, cdtnParams.get(i));
                    }
                    flowStmt.executeUpdate();
                } finally {
                    flowStmt.close();
                }

                CommUtil.WriteLog(1, sSql);

            }

        }

    }
}
