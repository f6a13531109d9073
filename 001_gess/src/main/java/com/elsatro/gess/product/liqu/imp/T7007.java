/*
 * Resets the system status backward for the trading date. The request is parsed, the current
 * status must allow this transaction, and the requested target status is normalized and validated
 * before anything is written. An acknowledgement is queued asynchronously before the reset runs,
 * so the caller hears back before the outcome is known, and progress is reported through LiquCtrl
 * status messages. The reset and the log-info status change share one transaction on dbConn and
 * are committed or rolled back together.
 */
package com.elsatro.gess.product.liqu.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.liqu.LiquCtrl;
import com.elsatro.gess.product.liqu.LiquLogInfo;
import com.elsatro.gess.product.msg.req.ReqT7007;
import com.elsatro.gess.product.msg.rsp.RspT7007;
import com.elsatro.gess.trans.TransBase;
import com.elsatro.gess.trans.TransService;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * <p>Title: 调整系统状态</p>
 *
 * <p>Description: 调整系统状态</p>
 *
 */
public class T7007 extends TransBase {
    ReqT7007 req7007 = new ReqT7007();
    RspT7007 rsp7007 = new RspT7007();
    Statement stmt = null;
    ResultSet rs = null;
    String sSQL = "";
    String sTranCode = "7007";

    protected void clear() throws SQLException, Exception {
        if (stmt != null)
            stmt.close();
        if (rs != null)
            rs.close();
    }

    protected void proc() throws SQLException, GessException, Exception {
        req7007.Parse(this.sbReqMsgBody);

        // Auto-commit is off so doResetLiquStatus and the status update are committed in one step
        // at the end, or undone together on failure.
        this.dbConn.setAutoCommit(false);
        stmt = this.dbConn.createStatement();

        String exch_date = CommUtil.getExchDate();

        //准备报文信息,添加到响应报文
        TRspMsg.init(this.TReqMsg);
        rsp7007.oper_flag = req7007.oper_flag;


        boolean checkTrans = LiquCtrl.checkSysStatus(sTranCode, exch_date);

        if (!checkTrans)
            throw new GessException(GessErrCode.HJ9999, "当前系统状态不允许该交易!请检查.");


        // A requested "9" is treated as "7" before validation, so it passes the allowed-value
        // check below.
        if (req7007.s_system_stat.equals("9"))
            req7007.s_system_stat = "7";

        // Only "1", "3", "5" and "7" are accepted as targets.
        if (!req7007.s_system_stat.equalsIgnoreCase("1") &&
            !req7007.s_system_stat.equalsIgnoreCase("3") &&
            !req7007.s_system_stat.equalsIgnoreCase("5") &&
            !req7007.s_system_stat.equalsIgnoreCase("7")) {
            throw new GessException(GessErrCode.HJ9999, "待设置的清算状态不正确！，无法继续。");
        }

        String m_sys_status = CommUtil.getMemberSysStatus();
        // The comparison is lexicographic on the status strings, so the target must sort strictly
        // before the current status. For example, with current "5", target "3" passes, while "5"
        // or "7" is rejected.
        if (req7007.s_system_stat.compareToIgnoreCase(m_sys_status) >= 0) {
            throw new GessException(GessErrCode.HJ9999, "不允许目标系统状态位于当前系统状态之后！");
        }

        // The response is queued before the reset runs, so a later failure shows only through the
        // "失败！" status message and the rethrown exception.
        TRspMsg.sbMsgBody = rsp7007.toStringBuffer();
        TransService.addAsynchronousRspMsg(TRspMsg);


        try {
            LiquCtrl.setLiquStatus(sTranCode,sTranCode, exch_date, "开始运行...");

            LiquCtrl.doResetLiquStatus(dbConn, exch_date, sTranCode,
                                       req7007.s_system_stat);

            LiquLogInfo.instance().setSysStatus(exch_date,
                req7007.s_system_stat);
            this.dbConn.commit();

            LiquCtrl.setLiquStatus(sTranCode,sTranCode, exch_date, "完成。");

        }
        catch (Exception e) {
            // Any partial reset is undone before the failure status is recorded and the exception
            // is passed on.
            this.dbConn.rollback();
            LiquCtrl.setLiquStatus(sTranCode,sTranCode, exch_date, "失败！");
            throw e;
        }
        rsp7007.oper_flag = req7007.oper_flag;
        this.sbRspMsgBody = null;
    }

    protected void doSearch() throws SQLException, GessException, Exception {

    }
}
