/*
 * Replaces a customer's custom per-product fare rows using a parsed request. proc parses
 * sbReqMsgBody into req6904 and accepts only oper_flag 1, which runs doModify; any other flag
 * throws GessException HJ0002. doModify deletes every acct_fare_detail row for cust_id, then
 * inserts one row for each entry of alm_acct_fare_info. On success the response echoes oper_flag
 * into sbRspMsgBody.
 */
package com.elsatro.gess.product.gesas.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;

import com.elsatro.gess.product.gesas.msg.req.ReqT6904;
import com.elsatro.gess.product.gesas.msg.rsp.RspT6904;
import com.elsatro.gess.trans.TransBase;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * 用户设置自定义费率
 *
 */
public class T6904 extends TransBase {

    ReqT6904 req6904 = new ReqT6904();

    RspT6904 rsp6904 = new RspT6904();

    Statement stmt = null;

    ResultSet rs = null;

    String sSQL = "";

    public T6904() {
    }

    @Override
    protected void clear() throws SQLException, Exception {
        // The null checks cover a failure before the statement was created, such as a parse error
        // at the start of proc.
        if (stmt != null) {
            stmt.close();
        }
        if (rs != null) {
            rs.close();
        }
    }

    @Override
    protected void proc() throws SQLException, GessException, Exception {

        req6904.Parse(sbReqMsgBody);

        stmt = dbConn.createStatement();

        //设置自定义费率
        if (req6904.oper_flag == 1) {

            doModify();
        } else {
            throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
        }
        rsp6904.oper_flag = req6904.oper_flag;
        this.sbRspMsgBody = rsp6904.toStringBuffer();

    }

    private void doModify() throws SQLException, GessException, Exception {

        //先删除该账户之前的自定义费率
        sSQL = " delete from acct_fare_detail where acct_no = ?";
        // Deleting first makes the call a full replacement, so an empty fare list leaves the
        // account with no custom rows.
        PreparedStatement ps = dbConn.prepareStatement(sSQL);
        try {
            ps.setString(1, req6904.cust_id);
            ps.executeUpdate();
        } finally {
            ps.close();
        }

        //重写该账户各品种自定义 费率
        sSQL = " insert into acct_fare_detail (acct_no, prod_code, fare_type_id, fare_mode, fare_value, contain)"
                + " values (?, ?, ?, ?, ?, ?)";
        PreparedStatement psIns = dbConn.prepareStatement(sSQL);
        try {
            // Each entry is a list read by position: 0 is the product code, 1 the fare type, 2 the
            // fare mode and 3 the fare value.
            for (int i = 0; i < req6904.alm_acct_fare_info.size(); i++) {

                ArrayList alItem = (ArrayList) req6904.alm_acct_fare_info.get(i);

                psIns.setString(1, req6904.cust_id);

                psIns.setString(2, alItem.get(0).toString());

                psIns.setString(3, alItem.get(1).toString());

                psIns.setString(4, alItem.get(2).toString());

                // The value's text is parsed exactly, so "0.0005" is stored as 0.0005; non-numeric
                // text throws after the delete has already run.
                psIns.setBigDecimal(5, new BigDecimal(alItem.get(3).toString()));

                psIns.setString(6, "0");

                CommUtil.WriteLog(1, sSQL);

                psIns.executeUpdate();
            }
        } finally {
            psIns.close();
        }
    }
}
