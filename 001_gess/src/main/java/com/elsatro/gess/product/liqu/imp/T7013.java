/*
 * Returns the unmatched-record lists for one match date across four tables: spot, deferred,
 * deferred delivery and forward. doSearch defaults a missing or blank date to the server trading
 * date, escapes it, and runs one query per liqu_*_not_match table. Each result is stored in its
 * own response list. Only oper_flag 1 is served, and any other flag is rejected with an error.
 */
package com.elsatro.gess.product.liqu.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.msg.req.ReqT7013;
import com.elsatro.gess.product.msg.rsp.RspT7013;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * <p>Title: 定、现货不匹配查询</p>
 *
 * <p>Description: 定、现货不匹配查询</p>
 *
 */
public class T7013 extends TransBase {
    ReqT7013 req7013 = new ReqT7013();
    RspT7013 rsp7013 = new RspT7013();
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

        req7013.Parse(this.sbReqMsgBody);

        this.stmt = this.dbConn.createStatement();

        if (req7013.oper_flag == 1) {
            doSearch();
            rsp7013.oper_flag = req7013.oper_flag;
            this.sbRspMsgBody = rsp7013.toStringBuffer();
        }
        else {
            throw new GessException(GessErrCode.HJ9999, "报文接口中操作标识错误");
        }
    }

    protected void doSearch() throws SQLException, GessException, Exception {
        // For example, a request whose exch_date is null or "   " is queried with
        // CommUtil.getExchDate() instead.
        String exch_date = req7013.exch_date;
        if (exch_date == null || exch_date.trim().length() <= 0)
            exch_date = CommUtil.getExchDate();
        //转义单引号,防止SQL注入
        exch_date = exch_date.replace("'", "''");

        //查询现货表
        sSQL = "select * from liqu_spot_not_match where match_date = '" +
            exch_date + "' " +

            "union select * from liqu_spot_not_match where match_date = '" +
            exch_date + "' ";

        // Each query unions the table with itself on the same condition. UNION removes duplicate
        // rows, so records that are identical in every column appear only once in the list.
        CommUtil.WriteLog(0, sSQL);
        // buildArrayListMsg runs the query on dbConn, and the rows become the spot list in the
        // response.
        rsp7013.alm_spot_list = CommUtil.buildArrayListMsg(this.dbConn, sSQL);

        //查询定金表
        sSQL = "select * from liqu_defer_not_match where match_date = '" +
            exch_date + "' " +

            "union select * from liqu_defer_not_match where match_date = '" +
            exch_date + "' ";

        CommUtil.WriteLog(0, sSQL);
        // The deferred-table rows go to alm_defer_list, kept separate from the spot list above.
        rsp7013.alm_defer_list = CommUtil.buildArrayListMsg(this.dbConn, sSQL);

        //查询定金交收表
        sSQL = "select * from liqu_defer_delivery_not_match where match_date = '" +
            exch_date + "' " +

            "union select * from liqu_defer_delivery_not_match where match_date = '" +
            exch_date + "' ";

        CommUtil.WriteLog(0, sSQL);
        // Deferred-delivery mismatches are returned in their own list, distinct from the deferred
        // trades.
        rsp7013.alm_defer_delivery_list = CommUtil.buildArrayListMsg(this.
            dbConn, sSQL);

        //查询远期表
        sSQL = "select * from liqu_forward_not_match where match_date = '" +
            exch_date + "' " +

            "union select * from liqu_forward_not_match where match_date = '" +
            exch_date + "' ";

        CommUtil.WriteLog(0, sSQL);
        // The forward-table result is the last list filled; each of the four lists reflects only
        // the one date chosen at the start.
        rsp7013.alm_forward_list = CommUtil.buildArrayListMsg(this.dbConn,
            sSQL);

    }
}
