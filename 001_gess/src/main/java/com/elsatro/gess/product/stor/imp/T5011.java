/*
 * Maintains pickup sheets: a header row in take_sheet_flow and per-account lines in
 * take_sheet_flow_detail. proc parses the request, opens two statements and dispatches on
 * oper_flag to search, add, modify, delete, approve, reject or cancel, then echoes the flag and
 * any result into the response. The handlers share the instance fields: parsed request, response,
 * statements, the latest ResultSet, the SQL text and the key generated on add, so the fields carry
 * state for a single request. Approval subtracts the sheet's lines from storage and
 * storage_detail; with isRunCloseStorage on it also commits and sends a message to an online GSI
 * node. Cancelling an approved sheet either sends a cancel message or unfreezes stock.
 */
package com.elsatro.gess.product.stor.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.gsi.GsiNodeInfo;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.gsi.GsiUtil;
import com.elsatro.gess.product.gsi.storfund.ids.GsidsSendValPackage;
import com.elsatro.gess.product.msg.req.ReqT5011;
import com.elsatro.gess.product.msg.rsp.RspT5011;
import com.elsatro.gess.product.stor.StorageUtil;
import com.elsatro.gess.product.stor.ids.Gsids0x00A00201;
import com.elsatro.gess.product.stor.ids.Gsids0x00A00211;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class T5011 extends TransBase {
    /**
     * Request parsed from sbReqMsgBody in proc. Handlers read it and sometimes overwrite fields,
     * such as the dates and teller ids, before writing SQL.
     */
    ReqT5011 req5011 = new ReqT5011();
    /**
     * Response body. Only oper_flag, local_sheet_no (set by the approve path) and
     * htm_take_sheet_detail (set by search) are filled in this class.
     */
    RspT5011 rsp5011 = new RspT5011();
    /**
     * Both statements are created in proc before dispatch. Most SQL runs on stmt; stmt1 serves the
     * cust_info lookups in doAdd and the first query in dodoCheckCancel.
     */
    Statement stmt = null;
    Statement stmt1 = null;
    /**
     * Holds the most recent query result on stmt or stmt1. Each new executeQuery replaces it, so a
     * handler must read what it needs before running the next query.
     */
    ResultSet rs = null;
    ResultSet rs1 = null;
    String sSQL = "";
    String sSQL1 = "";
    /**
     * Key produced by doAdd's max+1 query. addTakeSheetFlowDetail falls back to it when the
     * request carries no local_sheet_no.
     */
    String local_sheet_no = "";
    /**
     * Compared with a fixed string in doCheckYes and dodoCheckCancel. A match selects the mode
     * that sends messages to a GSI node instead of requiring a sheet number in the request.
     */
    String isRunCloseStorage = CommUtil.getConfigByString("isRunCloseStorage");
    /**
     * These three values are read once, when the instance is constructed, not at the moment each
     * statement runs.
     */
    String pcdate = CommUtil.getPCDate();// 今天日期
    String sysdate = CommUtil.getExchDate();// 交易日期
    String systime = CommUtil.getExchTime();// 交易时间

    /**
     * Closes the two statements and rs when they were created. Statements that proc never reached
     * stay null and are skipped.
     */
    protected void clear() throws SQLException, Exception {
        if (stmt != null) {
            stmt.close();
        }
        if (stmt1 != null) {
            stmt1.close();
        }
        if (rs != null) {
            rs.close();
        }
    }

    /**
     * Unknown oper_flag values throw HJ0002 before any response is built. On success the response
     * carries the same oper_flag and whatever the handler put into rsp5011.
     */
    protected void proc() throws SQLException, GessException, Exception {
        // Parsing must come first because every handler reads req5011.
        req5011.Parse(sbReqMsgBody);
        stmt = dbConn.createStatement();
        stmt1 = dbConn.createStatement();
        // 相应处理
        if (req5011.oper_flag == 1) {
            doSearch();
        } else if (req5011.oper_flag == 2) {
            doAdd();
        } else if (req5011.oper_flag == 3) {
            doModify();
        } else if (req5011.oper_flag == 4) {
            doDelete();
        } else if (req5011.oper_flag == 5) {
            doCheckYes();
        } else if (req5011.oper_flag == 6) {
            doCheckNo();
        } else if (req5011.oper_flag == 7) {
            dodoCheckCancel();
        } else {
            throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
        }
        rsp5011.oper_flag = req5011.oper_flag;
        // Serializes after the handler returns, so any response field a handler sets is included.
        sbRspMsgBody = rsp5011.toStringBuffer();
    }

    /**
     * 查询
     * 
     */
    private void doSearch() throws SQLException, GessException, Exception {
        // Joins the detail lines with the customer subquery from AccessCtrl on acct_no. Only lines
        // whose account appears in that subquery for the caller's TReqMsg are returned. The
        // local_sheet_no filter always applies, even when it is empty.
        sSQL = " select                                  \n" +
               " 	a.local_sheet_no                      \n" +
               " 	,a.sheet_no                            \n" +
               " 	,a.acct_no                             \n" +
               " 	,a.variety_id                          \n" +
               " 	,a.self_draw                           \n" +
               " 	,a.trade_draw                          \n" +
               " from take_sheet_flow_detail\ta , \t \n"+
               AccessCtrl.getAccessCustInfoSql(TReqMsg)+" b \n"+
               " where local_sheet_no='" + req5011.local_sheet_no + "'";
        // Optional filters are appended only when non-empty. An empty acct_no or date adds no
        // condition.
        if (!"".equals(req5011.acct_no)) {
            sSQL += " and acct_no='" + req5011.acct_no + "'";
        }

        if (!"".equals(req5011.app_start_date)) {
            sSQL += " and app_start_date='" + req5011.app_start_date + "'";
        }
        if (!"".equals(req5011.app_end_date)) {
            sSQL += " and app_end_date='" + req5011.app_end_date + "'";
        }
        // The join condition is appended after the optional filters so it sits inside the same
        // WHERE clause as they do.
        sSQL +=" and a.acct_no =b.acct_no";
        sSQL += " order by acct_no";
        CommUtil.WriteLog(1, sSQL);
        // The whole result set is packed into a hashtable message for the response by
        // CommUtil.buildHashtableMsg.
        rsp5011.htm_take_sheet_detail = CommUtil.buildHashtableMsg(dbConn, sSQL);
    }

    /**
     * 修改
     * 
     */
    private void doModify() throws SQLException, GessException, Exception {
        // 判断记录状态是否允许修改，如果状态为已提货的记录则不能修改
        sSQL = "select * from take_sheet_flow where local_sheet_no = '" + req5011.local_sheet_no + "' and stat = '" + "2" + "'";
        // A sheet with stat '2' is rejected first, whatever its check_stat.
        rs = stmt.executeQuery(sSQL);
        if (rs.next()) {
            throw new GessException(GessErrCode.HJ3001, "提货单状态为已提货的不允许修改!");
        }

        sSQL = "select * from take_sheet_flow where local_sheet_no = '" + req5011.local_sheet_no + "'";
        rs = stmt.executeQuery(sSQL);
        // Edits are allowed only while check_stat is '1', the value doAdd writes. If no row
        // exists, both checks pass; the update then changes nothing, but the detail lines are
        // still deleted and reinserted.
        if (rs.next() && !CommUtil.getNvlString(rs, "check_stat").equals("1")) {
            throw new GessException(GessErrCode.HJ3001, "提货单状态不为为未复核的不允许修改!");
        }
        // Overwrites every editable header column from the request, including stat and the cancel
        // fields, so the client must resend unchanged values. o_date takes the database clock.
        sSQL = " update take_sheet_flow set                                \n" +
               " 	acct_no         	='" + req5011.acct_no + "'\n" +
               " 	,cust_id         	='" + req5011.cust_id + "'\n" +
               " 	,stor_id         	='" + req5011.stor_id + "'\n" +
               " 	,app_date        	='" + req5011.app_date + "'\n" +
               " 	,app_exch_date   	='" + req5011.app_exch_date + "'\n" +
               " 	,app_record      	='" + req5011.app_record + "'\n" +
               " 	,app_amount      	=" + req5011.app_amount + "\n" +
               " 	,stat            	='" + req5011.stat + "'\n" +
               " 	,take_man        	='" + req5011.take_man + "'\n" +
               " 	,cert_type_id    	='" + req5011.cert_type_id + "'\n" +
               " 	,cert_num        	='" + req5011.cert_num + "'\n" +
               " 	,cancel_date     	='" + req5011.cancel_date + "'\n" +
               " 	,cancel_time     	='" + req5011.cancel_time + "'\n" +
               " 	,cancel_exch_date	='" + req5011.cancel_exch_date + "'\n" +
               " 	,cancel_record   	='" + req5011.cancel_record + "'\n" +
               " 	,Variety_id      	='" + req5011.variety_id + "'\n" +
               " 	,self_draw       	=" + req5011.self_draw + "\n" +
               " 	,trade_draw      	=" + req5011.trade_draw + "\n" +
               " 	,draw_type       	='" + req5011.draw_type + "'\n" +
               " 	,b_stat          	='" + req5011.b_stat + "'\n" +
               " 	,o_term_type     	='" + req5011.o_term_type + "'\n" +
               " 	,o_teller_id     	='" + req5011.o_teller_id + "'\n" +
               " 	,o_date          	=sysdate                            \n" +
               " where local_sheet_no 	  = '" + req5011.local_sheet_no
               + "'      \n";
        CommUtil.WriteLog(1, sSQL);
        // The header update runs before the detail lines are replaced. The detail delete must
        // precede addTakeSheetFlowDetail, or the old and new lines would both remain.
        stmt.executeUpdate(sSQL);
        // 删除TAKE_SHEET_FLOW_DETAIL表数据
        sSQL = "delete from take_sheet_flow_detail where local_sheet_no = '" + req5011.local_sheet_no + "'";
        CommUtil.WriteLog(1, sSQL);
        stmt.executeUpdate(sSQL);
        // 向take_sheet_flow_detail插入修改后的记录
        addTakeSheetFlowDetail();
    }

    /**
     * 录入
     * 
     */
    private void doAdd() throws SQLException, GessException, Exception {
        // 生成流水表主键
        sSQL = "select nvl(max(to_number(local_sheet_no)),0)+1 as local_sheet_no from take_sheet_flow";
        rs = null;
        rs = stmt.executeQuery(sSQL);
        while (rs.next()) {
            local_sheet_no = CommUtil.getNvlString(rs, "local_sheet_no");
        }
        // 判断库存是否不够，不够不能进行录入操作
        sSQL = " select * from storage                                 \n" +
               " where acct_no = '" + req5011.acct_no + "'                 \n" +
               " and variety_id = '" + req5011.variety_id + "'               ";
        CommUtil.WriteLog(1, sSQL);
        rs = stmt.executeQuery(sSQL);
        // The stock check applies only when a storage row exists for the account and variety. With
        // no row, entry proceeds. Example: CURR_CAN_GET 100 and app_amount 120 throws HJ3002,
        // while 100 and 100 passes.
        if (rs.next()) {
            long CURR_CAN_GET = CommUtil.getNvlLong(rs, "CURR_CAN_GET");
            // 探测实时库存表中当前可提数量
            if (CURR_CAN_GET < req5011.app_amount) {
                throw new GessException(GessErrCode.HJ3002, "库存不够不能进行录入!");
            }
        }
        // acct_type为3的客户须在提货日录入，其他客户未录提货开始日期时取交易日期
        if (TReqMsg.user_type.equals("2")) {
            // 判断该客户账户类型是否为3
            sSQL1 = " select * from cust_info                          \n" +
                    " where acct_type = 3  \n" +
                    " and cust_id = '" + TReqMsg.user_id + "'               ";
            CommUtil.WriteLog(1, sSQL1);
            rs1 = stmt1.executeQuery(sSQL1);
            // Customers with acct_type 3 must give an app_start_date listed in spec_date with
            // Date_type 5. Others with no start date get the exchange date as both start and end
            // date, replacing any end date they sent.
            if (rs1.next()) {
                // 判断提货开始日期是否为提货日
                sSQL = " select * from spec_date                                 \n" +
                       " where Date_type = 5  \n" +
                       " and spec_date = '" + req5011.app_start_date + "'               ";
                CommUtil.WriteLog(1, sSQL);
                rs = stmt.executeQuery(sSQL);
                if (!rs.next()) {
                    throw new GessException(GessErrCode.HJ3003, "非提货日不能进行录入!");
                }
            } else if (req5011.app_start_date.equals("")) {
                req5011.app_start_date = sysdate;
                req5011.app_end_date = sysdate;
            }
        }
        // 柜台录入时按申请客户判断
        else if (TReqMsg.user_type.equals("1")) {
            // 判断该客户账户类型是否为3
            sSQL1 = " select * from cust_info                          \n" +
                    " where acct_type = 3  \n" +
                    " and cust_id = '" + req5011.cust_id + "'               ";
            CommUtil.WriteLog(1, sSQL1);
            rs1 = stmt1.executeQuery(sSQL1);
            if (rs1.next()) {
                // 判断提货开始日期是否为提货日
                sSQL = " select * from spec_date                                 \n" +
                       " where Date_type = 5  \n" +
                       " and spec_date = '" + req5011.app_start_date + "'               ";
                CommUtil.WriteLog(1, sSQL);
                rs = stmt.executeQuery(sSQL);
                if (!rs.next()) {
                    throw new GessException(GessErrCode.HJ3003, "非提货日不能进行录入!");
                }
            } else if (req5011.app_start_date.equals("")) {
                req5011.app_start_date = sysdate;
                req5011.app_end_date = sysdate;
            }
        }
        // 判断操作员权限
        AccessCtrl.checkOperateRight(TReqMsg, req5011.cust_id);
        // 向take_sheet_flow插入新增记录
        InsertSql ds = new InsertSql("take_sheet_flow");
        ds.add("local_sheet_no", local_sheet_no);
        ds.add("sheet_no", req5011.sheet_no);
        // acct_no on the header is stored empty. The per-account numbers live in the detail lines.
        ds.add("acct_no", "");        
        ds.add("cust_id", req5011.cust_id);
        ds.add("stor_id", req5011.stor_id);
        // Client-side entry stamps app_date and app_exch_date from the server clocks. Counter
        // entry takes both from the request.
        if (TReqMsg.user_type.equals("2")) {//客户端录入
            ds.add("app_date", pcdate);
            ds.add("app_exch_date", sysdate);
        } else {//柜台录入
            ds.add("app_date", req5011.app_date);
            ds.add("app_exch_date", req5011.app_exch_date);
        }
        ds.add("app_record", req5011.app_record);
        ds.add("app_start_date", req5011.app_start_date);
        ds.add("app_end_date", req5011.app_end_date);
        ds.add("app_amount", req5011.app_amount);
        ds.add("stat", req5011.stat);
        ds.add("take_man", req5011.take_man);
        ds.add("cert_type_id", req5011.cert_type_id);
        ds.add("cert_num", req5011.cert_num);
        ds.add("cancel_date", req5011.cancel_date);
        ds.add("cancel_time", req5011.cancel_time);
        ds.add("cancel_exch_date", req5011.cancel_exch_date);
        ds.add("cancel_record", req5011.cancel_record);
        ds.add("variety_id", req5011.variety_id);
        ds.add("self_draw", req5011.self_draw);
        ds.add("trade_draw", req5011.trade_draw);

        ds.add("draw_type", req5011.draw_type);
        ds.add("b_stat", req5011.b_stat);
        // check_stat '1' marks the sheet as unreviewed. Modify, delete and the review steps test
        // this value.
        ds.add("check_stat", "1");
        ds.add("edit_flag", "1");
        ds.add("o_term_type", req5011.o_term_type);
        // The entering teller is the session user. doCheckYes later compares this column with the
        // reviewer to forbid self-approval.
        ds.add("o_teller_id", TReqMsg.user_id);
        ds.addCurrDate("o_date");
        CommUtil.WriteLog(0, "isRunCloseStorage 的值" + isRunCloseStorage);
        CommUtil.WriteLog(0, "isRunCloseStorage 的值" + isRunCloseStorage + ds.getInsertSql());
        stmt.executeUpdate(ds.getInsertSql());
        // 插入TAKE_SHEET_FLOW_DETAIL表
        addTakeSheetFlowDetail();
    }

    /**
     * 删除
     * 
     */
    private void doDelete() throws SQLException, GessException, Exception {
        // 判断记录状态是否允许删除，如果状态为已提货的记录则不能删除
        sSQL = "select * from take_sheet_flow where local_sheet_no = '" + req5011.local_sheet_no + "' and stat = '" + "2" + "'";
        rs = stmt.executeQuery(sSQL);
        if (rs.next()) {
            throw new GessException(GessErrCode.HJ3004, "提货单状态为已提货的不允许删除!");
        }

        sSQL = "select * from take_sheet_flow where local_sheet_no = '" + req5011.local_sheet_no + "'";
        rs = stmt.executeQuery(sSQL);
        // 已不是未复核状态的记录按撤销处理
        if (rs.next() && !CommUtil.getNvlString(rs, "check_stat").equals("1")) {
            dodoCheckCancel();
            return;
        }
        // 根据主键local_sheet_no删除TAKE_SHEET_FLOW_DETAIL表
        sSQL = " delete  from take_sheet_flow_detail where local_sheet_no = '" + req5011.local_sheet_no + "'";
        CommUtil.WriteLog(1, sSQL);
        stmt.executeUpdate(sSQL);
        // 根据主键local_sheet_no删除TAKE_SHEET_FLOW表
        sSQL = " delete  from take_sheet_flow where local_sheet_no = '" + req5011.local_sheet_no + "'";
        CommUtil.WriteLog(1, sSQL);
        stmt.executeUpdate(sSQL);
    }

    /**
     * 将请求中的提货单明细插入take_sheet_flow_detail表
     * 
     */
    private void addTakeSheetFlowDetail() throws SQLException {
        ArrayList alTakeSheetFlowDetail;
        // 插入TAKE_SHEET_FLOW_DETAIL表
        for (int i = 0; i < req5011.alm_take_sheet_detail.size(); i++) {
            // Reset for each line so that a blank quantity inserts 0.0 rather than the previous
            // line's value.
            double self_draw = 0.0, trade_draw = 0.0;
            alTakeSheetFlowDetail = (ArrayList) req5011.alm_take_sheet_detail.get(i);
            InsertSql is = new InsertSql("take_sheet_flow_detail");
            // 判断是否为空，local_sheet_no为空时
            if ("".equals(req5011.local_sheet_no)) {
                is.add("local_sheet_no", local_sheet_no);
            }
            // 不为空时
            else {
                is.add("local_sheet_no", req5011.local_sheet_no);
            }
            is.add("sheet_no", req5011.sheet_no.toString());
            is.add("variety_id", req5011.variety_id.toString());
            is.add("acct_no", alTakeSheetFlowDetail.get(0).toString());
            // 自提量
            if ("".equals(alTakeSheetFlowDetail.get(2).toString().trim())) {
            } else
                self_draw = Double.parseDouble((alTakeSheetFlowDetail.get(2).toString()));
            is.add("self_draw", self_draw);
            // 转货量
            if ("".equals(alTakeSheetFlowDetail.get(3).toString().trim())) {
            } else
                trade_draw = Double.parseDouble((alTakeSheetFlowDetail.get(3).toString()));
            is.add("trade_draw", trade_draw);
            CommUtil.WriteLog(1, is.getInsertSql());
            stmt.executeUpdate(is.getInsertSql());
        }
    }

    /**
     * 复核通过
     * 
     */
    private void doCheckYes() throws SQLException, GessException, Exception {
        // 判断记录状态是否允许复核，如果状态为已复核的行记录则不能再次复核
        sSQL = "select * from take_sheet_flow where local_sheet_no = '" + req5011.local_sheet_no + "' and check_stat='" + "2" + "'";
        // The checks run in this order: not already approved (check_stat '2'), still stat '1',
        // sheet_no unused, entering teller different from reviewer, and enough stock. The first
        // failure throws, before anything is written.
        rs = stmt.executeQuery(sSQL);
        if (rs.next()) {
            throw new GessException(GessErrCode.HJ3005, "已经复核通过的不允许再次复核!");
        }
        // 根据当前状态是否为申请提货
        sSQL = "select * from take_sheet_flow where local_sheet_no = '" + req5011.local_sheet_no + "' and stat='" + "1" + "'";
        rs = stmt.executeQuery(sSQL);
        // 提货状态不为申请提货则不能复核
        if (!rs.next()) {
            throw new GessException(GessErrCode.HJ3006, "提货状态为申请提货才能复核!");
        }
        // 一级系统提货单号码判断不为数据重复
        sSQL = "select * from take_sheet_flow where sheet_no = '" + req5011.sheet_no + "'";
        rs = stmt.executeQuery(sSQL);
        if (rs.next()) {
            throw new GessException(GessErrCode.HJ3007, "一级系统提货单号码不能重复!");
        }
        // 录入员工号不能等于复核员工号
        sSQL = "select * from take_sheet_flow where local_sheet_no = '" + req5011.local_sheet_no + "'";
        rs = stmt.executeQuery(sSQL);
        // The entering teller is taken from the stored row, not from the request. If no row is
        // found, the request's o_teller_id is compared instead.
        if (rs.next()) {
            req5011.o_teller_id = CommUtil.getNvlString(rs, "o_teller_id");
        }
        req5011.c_teller_id = TReqMsg.user_id;
        CommUtil.WriteLog(0, "操作员" + req5011.o_teller_id);
        CommUtil.WriteLog(0, "复核员" + req5011.c_teller_id);
        if (req5011.o_teller_id.equals(req5011.c_teller_id)) {
            throw new GessException(GessErrCode.HJ2005, "录入员与复核员相同");
        }
        // 再次判断库存是否不够，不够不能进行复核
        sSQL = " select * from storage                                 \n" +
               " where acct_no = '" + req5011.acct_no + "'                 \n" +
               " and variety_id = '" + req5011.variety_id + "'               ";
        CommUtil.WriteLog(1, sSQL);
        rs = stmt.executeQuery(sSQL);
        if (rs.next()) {
            // 探测实时库存表中当前可提数量
            long CURR_CAN_GET = CommUtil.getNvlLong(rs, "CURR_CAN_GET");
            if (CURR_CAN_GET < req5011.app_amount) {
                throw new GessException(GessErrCode.HJ3008, "库存不够不能进行复核!");
            }
        }
        // In the messaging mode only the review columns are set and c_date comes from the request.
        // In the other mode the sheet number, dates and pickup person details must be supplied and
        // are written here.
        if (isRunCloseStorage.equals("ture")) {
            sSQL = " update take_sheet_flow set check_stat='" + "2" + "',"
                    + "c_term_type='" + req5011.c_term_type + "'"
                    + ",c_teller_id='" + req5011.c_teller_id + "'"
                    + ",c_date='" + req5011.c_date + "'"
                    + " where local_sheet_no = '" + req5011.local_sheet_no
                    + "'";
            CommUtil.WriteLog(1, sSQL);
            stmt.executeUpdate(sSQL);

        } else {
            if (req5011.sheet_no.equals("")) {
                throw new GessException(GessErrCode.HJ3009,
                        "提货单编号不能为空");
            }
            if (req5011.app_exch_date.equals("")) {
                throw new GessException(GessErrCode.HJ3010,
                        "提货单申请交易日期不能为空");
            }
            if (req5011.app_start_date.equals("")) {
                throw new GessException(GessErrCode.HJ3011, "提货开始日期不能为空");
            }
            if (req5011.app_end_date.equals("")) {
                throw new GessException(GessErrCode.HJ3012, "提货结束日期不能为空");
            }

            // 修改take_sheet_flow表复核状态及复核信息
            sSQL = " update take_sheet_flow set check_stat='" + "2" + "',"
                    + "stor_id         	='" + req5011.stor_id + "'"
                    + ",take_man        	='" + req5011.take_man + "'"
                    + ",cert_type_id    	='" + req5011.cert_type_id + "'"
                    + ",cert_num        	='" + req5011.cert_num + "'"
                    + ",c_term_type='" + req5011.c_term_type + "'"
                    + ",c_teller_id='" + TReqMsg.user_id + "'"
                    + ",c_date = sysdate "
                    + ",sheet_no='" + req5011.sheet_no + "'"
                    + ",app_exch_date='" + req5011.app_exch_date
                    + "'"
                    + ",app_start_date='" + req5011.app_start_date
                    + "'"
                    + ",app_end_date='" + req5011.app_end_date
                    + "'"
                    + " where local_sheet_no = '" + req5011.local_sheet_no
                    + "'";
            CommUtil.WriteLog(1, sSQL);
            stmt.executeUpdate(sSQL);
            
            //take_sheet_flow_detail 填写sheet_no
            sSQL = " update take_sheet_flow_detail set sheet_no='" + req5011.sheet_no + "'"
            + " where local_sheet_no = '" + req5011.local_sheet_no
            + "'";
            CommUtil.WriteLog(1, sSQL);
            stmt.executeUpdate(sSQL);
        }
        // 重新计算提货客户的实时库存
        ArrayList alDetail;
        String appAmount;
        String Cust_id;
        // Stock is reduced per line in the request, not per stored detail row. Index 1 of each
        // line supplies the variety here, and storage rows are found by customer while
        // storage_detail rows are found by account and warehouse.
        for (int i = 0; i < req5011.alm_take_sheet_detail.size(); i++) {
            alDetail = (ArrayList) req5011.alm_take_sheet_detail.get(i);
            // 当前可提数量和快照可提数量=自提+转货量
            appAmount = String.valueOf(Long.parseLong(alDetail.get(2).toString()) + Long.parseLong(alDetail.get(3).toString()));
            CommUtil.WriteLog(0, "修改库存");
            // 根据交易账号取到客户号
            Cust_id = DbMap.memTab_cust_info.getCustID(alDetail.get(0).toString());
            // 重新计算实时库存表中当前可提数和当前可用数
            sSQL = " update storage set                                    \n" +
                   " \tcurr_can_use=curr_can_use-" + appAmount + ",            \n" +
                   " \tcurr_can_get=curr_can_get-" + appAmount + ",            \n" +
                   " \tday_app_froz=day_app_froz-" + appAmount + "             \n" +
                   " where cust_id = '" + Cust_id + "'  \n" +
                   " and variety_id = '" + alDetail.get(1).toString()
                   + "'     ";
            CommUtil.WriteLog(1, sSQL);
            stmt.executeUpdate(sSQL);
            // 重新计算挂牌库存表中当前可提数和当前可用数
            sSQL = " update storage_detail set                                             \n" +
                   " \tcurr_can_use=curr_can_use-" + appAmount + ",            \n" +
                   " \tcurr_can_get=curr_can_get-" + appAmount + ",            \n" +
                   " \tday_app_froz=day_app_froz-" + appAmount + "             \n" +
                   " where acct_no = '" + alDetail.get(0).toString()
                   + "'                          \n" +
                   " and variety_id = '" + alDetail.get(1).toString()
                   + "'                    \n"
                   + " and stor_id = '" + req5011.stor_id
                   + "'                      ";
            CommUtil.WriteLog(1, sSQL);
            stmt.executeUpdate(sSQL);
        }
        if (isRunCloseStorage.equals("ture")) {
            // 根据交易账号取到会员号
            String member_id = DbMap.memTab_cust_info.getMemberID(req5011.acct_no);
            // The target node is looked up by the member behind the request's acct_no. A missing
            // or offline node throws HJ0006 after the updates above have run on the connection.
            GsiNodeInfo node = GsiUtil.getOnlineNodeByTrader("5", member_id);
            if (node == null || !node.Online) {
                throw new GessException(GessErrCode.HJ0006, "未登录交易所");
            }
            GsidsSendValPackage reqSendValPackage = new GsidsSendValPackage();
            reqSendValPackage.tid = "0x00A00201";
            Gsids0x00A00201 cmt0x00A00201 = new Gsids0x00A00201();
            // 设置业务参数
            cmt0x00A00201.localNo = req5011.local_sheet_no;
            cmt0x00A00201.memberID = node.MemberID;
            cmt0x00A00201.clientID = req5011.cust_id;
            cmt0x00A00201.warehouseID = req5011.stor_id;
            cmt0x00A00201.pickupPerson = req5011.take_man;
            cmt0x00A00201.cipher = req5011.take_man_pwd;
            cmt0x00A00201.certificateType = req5011.cert_type_id;
            cmt0x00A00201.certificateNo = req5011.cert_num;
            cmt0x00A00201.traderID = req5011.c_teller_id;
            // Standard weight is the sum of the request's trade and self quantities. The per-line
            // values are not used here.
            cmt0x00A00201.stdDrawWeight = String.valueOf(req5011.trade_draw + req5011.self_draw);
            cmt0x00A00201.count = "0";
            cmt0x00A00201.varietyID = req5011.variety_id;
            cmt0x00A00201.selfDrawWeight = String.valueOf(req5011.self_draw);
            cmt0x00A00201.tradeDrawWeight = String.valueOf(req5011.trade_draw);
            cmt0x00A00201.drawType = req5011.draw_type;
            reqSendValPackage.buff = cmt0x00A00201.toString();
            // Length is the byte count of buff in the platform default charset.
            reqSendValPackage.length = reqSendValPackage.buff.getBytes().length;
            reqSendValPackage.RootID = DbMap.memSeq_SerialNo.getSerialNo(); // 关联ID取自序列号
            // 先提交事务，再向交易所发送消息
            dbConn.commit();

            // 向交易所发送报文
            GsiUtil.sendGsiMsg(node, reqSendValPackage);
        }
        // 返回主键
        rsp5011.local_sheet_no = req5011.local_sheet_no;
    }

    /**
     * 复核不通过
     * 
     */
    private void doCheckNo() throws SQLException, GessException, Exception {
        // 只有未复核才可以再复核不通过
        sSQL = "select * from take_sheet_flow where local_sheet_no = '"
                + req5011.local_sheet_no + "' and check_stat !='" + "1"
                + "'";
        // Any check_stat other than '1' blocks rejection. A missing row passes this test but then
        // fails the stat '1' check below.
        rs = stmt.executeQuery(sSQL);
        CommUtil.WriteLog(1, sSQL);
        if (rs.next()) {
            throw new GessException(GessErrCode.HJ3013, "只有未复核状态才可以复核不通过!");
        }
        // 根据当前状态是否为申请提货
        sSQL = "select * from take_sheet_flow where local_sheet_no = '"
                + req5011.local_sheet_no + "' and stat='" + "1" + "'";
        rs = stmt.executeQuery(sSQL);
        // 提货状态不为申请提货则不能复核
        if (!rs.next()) {
            throw new GessException(GessErrCode.HJ3006, "提货状态为申请提货才能复核!");
        }

        // 修改take_sheet_flow表复核状态及复核信息
        sSQL = " update take_sheet_flow set check_stat='" + "3" + "',"
                + "stor_id         	='" + req5011.stor_id + "'"
                + ",take_man        \t='" + req5011.take_man + "'"
                + ",cert_type_id    \t='"
                + req5011.cert_type_id + "'"
                + ",cert_num        \t='" + req5011.cert_num + "'"
                + ",c_term_type='" + TReqMsg.term_type + "'"
                + ",c_teller_id='" + TReqMsg.user_id + "'"
                + ",c_date= sysdate "
                + " where local_sheet_no = '" + req5011.local_sheet_no + "'";
        CommUtil.WriteLog(1, sSQL);
        stmt.executeUpdate(sSQL);
    }

    /**
     * 复核撤销
     * 
     */
    private void dodoCheckCancel() throws SQLException, GessException, Exception {

        // 查询提货单的申请日期、复核状态和一级系统提货单号码
        sSQL1 = " select app_date,check_stat,sheet_no from take_sheet_flow  where local_sheet_no = '"
                + req5011.local_sheet_no
                + "'";
        // If no row matches, nothing is updated and the method returns without an error, so a
        // delete that was routed here also removes nothing.
        rs = stmt1.executeQuery(sSQL1);
        if (rs.next()) {
            String app_date = rs.getString("app_date");
            String check_stat = rs.getString("check_stat");
            String sheet_no = rs.getString("sheet_no");

            // An unreviewed sheet is simply marked check_stat '4', with the cancel details taken
            // from the request. No stock has been deducted yet, so none is restored.
            if (check_stat.equals("1")) {
                //未复核
                sSQL = " update take_sheet_flow set check_stat='" + "4" + "',"
                        + "stor_id         	='"
                        + req5011.stor_id + "'"
                        + ",take_man        \t='" + req5011.take_man
                        + "'" + ",cert_type_id    \t='"
                        + req5011.cert_type_id + "'"
                        + ",cert_num        \t='" + req5011.cert_num
                        + "'" + ",cancel_date='"
                        + req5011.cancel_date + "'"
                        + ",cancel_time='" + req5011.cancel_time + "'"
                        + ",cancel_exch_date='"
                        + req5011.cancel_exch_date + "'"
                        + ",cancel_record ='"
                        + req5011.cancel_record + "'"
                        + " where local_sheet_no = '"
                        + req5011.local_sheet_no + "'";
                CommUtil.WriteLog(1, sSQL);
                stmt.executeUpdate(sSQL);
                return;

            } else if (check_stat.equals("2")) {
                //复核通过
                if ("".equals(sheet_no)) {
                    throw new GessException(GessErrCode.HJ3014, "未得到一级系统提货单号码，稍后重试");
                }
                // Here the cancel date, time, exchange date and record are stamped from the server
                // clocks and session user, ignoring the request's cancel fields.
                sSQL = " update take_sheet_flow set check_stat='" + "4" + "',"
                        + "stor_id         	='" + req5011.stor_id + "'"
                        + ",take_man        	='" + req5011.take_man + "'"
                        + ",cert_type_id    	='"
                        + req5011.cert_type_id + "'"
                        + ",cert_num        	='" + req5011.cert_num + "'"
                        + ",cancel_date='" + pcdate
                        + "'" + ",cancel_time='"
                        + systime + "'"
                        + ",cancel_exch_date='" + sysdate + "'"
                        + ",cancel_record ='"
                        + TReqMsg.user_id + "'"
                        + " where local_sheet_no = '"
                        + req5011.local_sheet_no + "'";
                CommUtil.WriteLog(1, sSQL);
                stmt.executeUpdate(sSQL);
                // 启用仓储接口时向交易所发送撤销报文
                if (isRunCloseStorage.equals("ture")) {
                    // 根据交易账号取到会员号
                    String member_id = DbMap.memTab_cust_info
                            .getMemberID(req5011.acct_no);
                    GsiNodeInfo node = GsiUtil.getOnlineNodeByTrader("5",
                            member_id);
                    if (node == null || !node.Online) {
                        throw new GessException(GessErrCode.HJ0006, "未登录交易所");
                    }
                    GsidsSendValPackage reqSendValPackage = new GsidsSendValPackage();
                    reqSendValPackage.tid = "0x00A00211";

                    Gsids0x00A00211 cmt0x00A00211 = new Gsids0x00A00211();
                    // 设置业务参数
                    cmt0x00A00211.SheetNo = sheet_no;
                    cmt0x00A00211.memberID = node.MemberID;
                    cmt0x00A00211.clientID = req5011.cust_id;
                    cmt0x00A00211.warehouseID = req5011.stor_id;
                    cmt0x00A00211.pickupPerson = req5011.take_man;
                    cmt0x00A00211.cipher = req5011.take_man_pwd;
                    cmt0x00A00211.traderID = req5011.c_teller_id;

                    reqSendValPackage.buff = cmt0x00A00211.toString();
                    reqSendValPackage.length = reqSendValPackage.buff.getBytes().length;
                    reqSendValPackage.RootID = DbMap.memSeq_SerialNo.getSerialNo(); // 关联ID取自序列号
                    // As on approval, the commit precedes sending, so the row stays at check_stat
                    // '4' even if the send fails.
                    dbConn.commit(); // 先提交事务再发送
                    // 向交易所发送报文
                    GsiUtil.sendGsiMsg(node, reqSendValPackage);
                    return;
                } else {
                    if (req5011.sheet_no.equals("")) {
                        throw new GessException(GessErrCode.HJ3009, "提货单编号不能为空");
                    }
                    if (req5011.cancel_exch_date.equals("")) {
                        // An empty cancel exchange date is filled with the exchange date, so
                        // b_stat '5' is reached only when that date is empty as well.
                        req5011.cancel_exch_date = sysdate;
                    }
                    String cancel_date = req5011.cancel_exch_date;
                    // 撤销后的提货状态
                    String b_stat = "";

                    if ("".equals(cancel_date)) {
                        b_stat = "5";
                    } else {
                        // Compares the stored app_date with the cancel exchange date. Equal
                        // strings give b_stat '3' and any difference gives '4'.
                        if (app_date.equals(cancel_date)) {
                            b_stat = "3";// 当日取消
                        } else {
                            b_stat = "4";// 非当日取消
                        }
                    }

                    // 更新撤销交易日期及提货状态
                    sSQL = " update take_sheet_flow set                                \n" +
                           " 	cancel_exch_date   ='" + sysdate + "'\n" +
                           "  , stat             ='" + b_stat + "'\n" +
                           " where sheet_no 	  = '" + req5011.sheet_no + "'      \n";
                    
                    CommUtil.WriteLog(1, sSQL);
                    stmt.executeUpdate(sSQL);
                    // 解冻对应的冻结库存
                    StorageUtil.unFrozenStorage(dbConn, req5011.local_sheet_no);
                }
            } else if (check_stat.equals("3")) {
                //复核不通过
                sSQL = " update take_sheet_flow set check_stat='" + "4" + "',"
                        + "cancel_date='"
                        + req5011.cancel_date + "'"
                        + ",cancel_time='" + req5011.cancel_time + "'"
                        + ",cancel_exch_date='"
                        + req5011.cancel_exch_date + "'"
                        + ",cancel_record ='"
                        + req5011.cancel_record + "'"
                        + " where local_sheet_no = '"
                        + req5011.local_sheet_no + "'";
                CommUtil.WriteLog(1, sSQL);
                stmt.executeUpdate(sSQL);
                return;
                
            } else {
                // Any other check_stat, such as '4' after an earlier cancel, cannot be cancelled
                // again.
                throw new GessException(GessErrCode.HJ3014, "复核状态已不允许撤消!");
            }
        }
    }
}
