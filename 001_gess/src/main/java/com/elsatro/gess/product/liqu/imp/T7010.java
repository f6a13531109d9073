/*
 * Returns clearing log entries for one date and transaction code, together with the current
 * clearing step from LiquCtrl. doSearch validates the date and code, then builds a query over
 * liqu_log_info filtered by the requested read states. When unread entries are requested, it first
 * captures the highest unread log id and limits the listing to ids up to it. Afterwards it marks
 * everything up to that id as read, so entries written during the call stay unread for the next
 * one.
 */
package com.elsatro.gess.product.liqu.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.liqu.LiquCtrl;
import com.elsatro.gess.product.msg.req.ReqT7010;
import com.elsatro.gess.product.msg.rsp.RspT7010;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * <p>Title: 日志查询</p>
 *
 * <p>Description: 日志查询</p>
 *
 */
public class T7010 extends TransBase {
    ReqT7010 req7010 = new ReqT7010();
    RspT7010 rsp7010 = new RspT7010();
    Statement stmt = null;
    ResultSet rs = null;
    String sSQL = "";

    protected void clear() throws SQLException, Exception {
        if (stmt != null)
            stmt.close();
        if (rs != null)
            rs.close();
    }

    protected void proc() throws SQLException, GessException, Exception {
        req7010.Parse(this.sbReqMsgBody);

        this.stmt = this.dbConn.createStatement();

        // Only oper_flag 1 is handled, and the response body is set only after doSearch returns
        // without error.
        if (req7010.oper_flag == 1) {
        	doSearch();
            rsp7010.oper_flag = req7010.oper_flag;
            this.sbRspMsgBody = rsp7010.toStringBuffer();

        }
        else {
            throw new GessException(GessErrCode.HJ9999, "报文接口中操作标识错误");
        }
    }

    protected void doSearch() throws SQLException, GessException, Exception {
        // The date must be exactly eight characters after trimming, and the code must not be
        // blank.
        if (req7010.exch_date.trim().length() != 8)
            throw new GessException(GessErrCode.HJ9999, "请求报文中交易日期请填写正确！");
        if (req7010.exch_code.trim().length() <= 0)
            throw new GessException(GessErrCode.HJ9999, "请求报文中交易代码请填写正确！");

        //查询当前环节
        rsp7010.liqu_step_over = LiquCtrl.getLiquStatus(req7010.exch_code,
            req7010.exch_date);

        // When neither unread nor read entries are requested, only liqu_step_over is returned and
        // the log list stays unset.
        if (req7010.qry_not_read.equalsIgnoreCase("0") &&
            req7010.qry_deal_read.equalsIgnoreCase("0")) {
            return;
        }

        long lMaxReadSNO = 0;
        String sReadFlag = "";

        //转义单引号,防止SQL注入
        String sExchDate = req7010.exch_date.replace("'", "''");
        String sExchCode = req7010.exch_code.replace("'", "''");

        // sReadFlag collects the is_read values to list. With both flags "1" it becomes "'0','1'",
        // giving "is_read in ('0','1')".
        if (req7010.qry_not_read.equalsIgnoreCase("1")) {
            sReadFlag += "'0'";

            sSQL =
                "select nvl(max(log_id),0) maxlogid from liqu_log_info " +
                " where exch_date = '" + sExchDate + "' and " +
                " \t   exch_code = '" + sExchCode + "' and " +
                "      is_read = '" + "0" + "'";
            rs = stmt.executeQuery(sSQL);
            while (rs.next()) {
                // nvl makes the maximum 0 when no unread row exists, which skips both the log_id
                // limit and the later update.
                lMaxReadSNO = CommUtil.getNvlLong(rs, "maxlogid");
            }
        }

        if (req7010.qry_deal_read.equalsIgnoreCase("1")) {
            if (sReadFlag.length() != 0)
                sReadFlag += ",";
            sReadFlag += "'1'";
        }

        sSQL =
            "select * from liqu_log_info " +
            " where exch_date = '" + sExchDate + "' and " +
            " \t   exch_code = '" + sExchCode + "' ";

        if (sReadFlag.length() > 0)
            sSQL += " and is_read in (" + sReadFlag + ")";

        if (lMaxReadSNO > 0)
            sSQL += " and log_id <= " + lMaxReadSNO;

        sSQL += " order by log_id";
        CommUtil.WriteLog(0, sSQL);
        rsp7010.alm_liqu_log = CommUtil.buildArrayListMsg(this.dbConn, sSQL);

        // Only rows up to the id captured before listing are marked read. For example, with a
        // maximum of 42, rows with log_id up to 42 for this date and code become '1', while a row
        // 43 written meanwhile stays unread.
        if (lMaxReadSNO > 0) {
            sSQL =
                "update liqu_log_info set  is_read ='1' " +
                " where exch_date = '" + sExchDate + "' and " +
                " \t   exch_code = '" + sExchCode + "' and " +
                "\t   log_id <= " + lMaxReadSNO;
            CommUtil.WriteLog(0, sSQL);
            stmt.executeUpdate(sSQL);
        }
    }
}
