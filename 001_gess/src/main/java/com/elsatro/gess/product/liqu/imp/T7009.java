/*
 * Runs the closed-margin reconciliation for one member and date. proc parses the request and calls
 * checkState, which refuses the run if the system status disallows it or the date's reconciliation
 * is already recorded as done. It then queues an acknowledgement asynchronously before doing any
 * work. The reconciliation itself runs only for oper_flag 1: doBaoChecking delegates it to
 * BaoUtil.checkCapital, and the work is committed on dbConn. Any failure rolls back and records a
 * failure status.
 */
package com.elsatro.gess.product.liqu.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.fund.BaoUtil;
import com.elsatro.gess.product.liqu.LiquCtrl;
import com.elsatro.gess.product.liqu.LiquUtil;
import com.elsatro.gess.product.msg.req.ReqT7009;
import com.elsatro.gess.product.msg.rsp.RspT7009;
import com.elsatro.gess.trans.TransBase;
import com.elsatro.gess.trans.TransService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * <p>Title: 封闭保证金对账</p>
 *
 */
public class T7009 
	extends TransBase {

    private ReqT7009 req7009 = new ReqT7009();
    private RspT7009 rsp7009 = new RspT7009();
    Statement stmt = null;
    ResultSet rs = null;
    private String sTransCode = "7009";

    protected void clear() throws SQLException, Exception {
        if (rs != null)
            rs.close();

        if (stmt != null)
            stmt.close();
    }

    protected void proc() throws SQLException, GessException, Exception {

        stmt = dbConn.createStatement();
        req7009.Parse(this.sbReqMsgBody);

        // This server trading date keys the progress status messages, while checkState and the
        // reconciliation use the date from the request.
        String exch_date = CommUtil.getExchDate();


        checkState(req7009.exch_date);

        //准备报文信息,添加到响应报文
        TRspMsg.init(this.TReqMsg);
        rsp7009.oper_flag = req7009.oper_flag;
        TRspMsg.sbMsgBody = rsp7009.toStringBuffer();
        // The acknowledgement goes out before the reconciliation runs, so the caller learns of a
        // later failure only through the status message and the clearing log.
        TransService.addAsynchronousRspMsg(TRspMsg);



        try {
            LiquCtrl.setLiquStatus(sTransCode,sTransCode, exch_date,
                                   "开始运行...");

            //封闭保证金交割对账
            if (req7009.oper_flag == 1){
            	doBaoChecking(dbConn,req7009.exch_date,sTransCode,req7009.member_id);
            }else{
                // Any flag other than 1 throws inside the try, so it is rolled back and reported
                // as failed in the same way as a reconciliation error.
                throw new GessException(GessErrCode.HJ0002,"操作标志错误!");
            }
            
            this.sbRspMsgBody = null;

            this.dbConn.commit();
        }
        catch (Exception e) {
            this.dbConn.rollback();
            LiquCtrl.setLiquStatus(sTransCode,sTransCode, exch_date, "失败！");
            throw e;
        }

    }
    
    /**
     * Wraps BaoUtil.checkCapital with start, finish and failure entries in the clearing log. Every
     * exception, SQL or otherwise, is logged and turned into a GessException carrying the
     * transaction code, so proc's catch always receives a GessException from here.
     */
    private void doBaoChecking(Connection dbConn, String exch_date, String exch_code, String member_id)
    throws SQLException, GessException, Exception{
        try {
        	LiquUtil.WriteLiquLog(exch_code, "封闭保证金对账开始运行...");
            BaoUtil.checkCapital(dbConn, exch_date,member_id);
            LiquUtil.WriteLiquLog(exch_code, "封闭保证金对账完成。");
        } catch (SQLException sqle){
            CommUtil.WriteLog(3, sqle);
            LiquUtil.WriteLiquLog(exch_code, "封闭保证金对账失败！" + sqle.getMessage());
            throw new GessException(GessErrCode.HJ9999, exch_code + "失败！");
        } catch (Exception e) {
            CommUtil.WriteLog(3, e);
            LiquUtil.WriteLiquLog(exch_code, "封闭保证金对账失败！" + e.getMessage());
            throw new GessException(GessErrCode.HJ9999, exch_code + "失败！");
        }

    }

    /**
     * Runs before any work or acknowledgement, so a refused request produces no queued response
     * and no status message.
     */
    private void checkState(String exch_date)
    throws SQLException, GessException, Exception{
        //检查当前系统状态是否允许该交易
        boolean checkTrans = LiquCtrl.checkSysStatus(sTransCode,exch_date);
        if (!checkTrans) throw new GessException(GessErrCode.HJ9999,"当前系统状态不允许该交易!请检查.");

        // A row with check_state '2' for the requested date marks a completed reconciliation, and
        // finding any such row aborts with a duplicate error.
        String sSql =
            "select * from check_capital_state where exch_date = ? " +
            "and " +
            "check_state = '2'";
        PreparedStatement pstmt = dbConn.prepareStatement(sSql);
        try {
            pstmt.setString(1, exch_date);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                throw new GessException(GessErrCode.HJ9999, "该日封闭保证金对账已经完成,不允许重复对账");
            }
        } finally {
            // The prepared statement is closed in finally, whether or not the duplicate check
            // threw.
            pstmt.close();
        }

    }
}
