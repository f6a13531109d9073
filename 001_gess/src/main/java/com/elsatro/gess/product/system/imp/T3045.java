/*
 * Queries and edits the fee detail of one agency branch, and oper_flag picks the action: 1
 * searches, 2 modifies, and other values raise HJ0002. A search joins detail rows with the
 * branch's fee summary, copies the summary balances into the response and sends the detail rows as
 * a list. A modify rewrites fields on the branch's detail rows. clear closes the shared statement
 * and result set.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.msg.req.ReqT3045;
import com.elsatro.gess.product.msg.rsp.RspT3045;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 代理机构交易费用明细查询与修改
 */
public class T3045 extends TransBase {
    ReqT3045 req = new ReqT3045();
    RspT3045 rsp = new RspT3045();
    Statement stmt = null;
    ResultSet rs = null;
    String sSQL = "";

    protected void clear() throws SQLException, Exception {
        if (stmt != null) stmt.close();
        if (rs != null) rs.close();
    }

    protected void proc() throws SQLException, GessException, Exception {
        req.Parse(sbReqMsgBody);
        stmt = dbConn.createStatement();
        if (req.oper_flag == 1) {
            doSearch();
        } else if (req.oper_flag == 2) {
            doModify();
        } else {
            throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
        }
        rsp.oper_flag = req.oper_flag;
        sbRspMsgBody = rsp.toStringBuffer();
    }

    private void doSearch() throws SQLException, GessException, Exception {
        sSQL = "select " +
                "befd.exch_date,befd.serial_no,befd.access_way,befd.exch_bal,befd.remark," +
                "befd.c_term_type,befd.c_teller_id,befd.c_date," +
                "bef.last_bal,bef.curr_bal,bef.day_in_bal,bef.day_out_bal " +
                " from branch_exch_fare_detail befd " +
                "inner join branch_exch_fare bef " +
                " on befd.branch_id=bef.branch_id " +
                "and befd.branch_id='" + escapeSql(req.branch_id) + "'";
        // Both date bounds are inclusive, so s_exch_date alone gives an open-ended range, and two
        // empty bounds return every detail row of the branch.
        if (req.s_exch_date.length() > 0) {
            sSQL += " and befd.exch_date>='" + escapeSql(req.s_exch_date) + "'";
        }
        if (req.e_exch_date.length() > 0) {
            sSQL += " and befd.exch_date<='" + escapeSql(req.e_exch_date) + "'";
        }
        CommUtil.WriteLog(0, sSQL);
        rs = stmt.executeQuery(sSQL);
        // Each row overwrites the four balance fields, so the response keeps the values of the
        // last row. With no rows they keep their initial values.
        while (rs.next()) {
            rsp.last_bal = CommUtil.getNvlString(rs, "last_bal");
            rsp.curr_bal = CommUtil.getNvlString(rs, "curr_bal");
            rsp.day_in_bal = CommUtil.getNvlString(rs, "day_in_bal");
            rsp.day_out_bal = CommUtil.getNvlString(rs, "day_out_bal");
        }
        // The same SQL is passed again to build the detail list, so the balances and the list come
        // from the same filter.
        rsp.alm_deail_result = CommUtil.buildArrayListMsg(dbConn, sSQL);
    }

    private void doModify() throws SQLException, GessException, Exception {
        // Only branch_id is in the where clause, so the new access_way, exch_bal and remark go to
        // every detail row of that branch.
        sSQL = "update branch_exch_fare_detail set access_way = '" + escapeSql(req.access_way) + "', " +
                "exch_bal ='" + escapeSql(req.exch_bal) + "', " +
                "remark='" + escapeSql(req.remark) + "' " +
                "where branch_id ='" + escapeSql(req.branch_id) + "'";
        CommUtil.WriteLog(1, sSQL);
        stmt.executeUpdate(sSQL);
    }

    /**
     * Accepts any object and converts it with String.valueOf before doubling single quotes.
     */
    private static String escapeSql(Object v) {
        return String.valueOf(v).replace("'", "''");
    }
}
