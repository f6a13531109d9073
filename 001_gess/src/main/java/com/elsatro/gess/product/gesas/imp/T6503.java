/*
 * Fetches one take-sheet flow record by local sheet number, exchange sheet number, or both, and
 * returns its columns. proc parses the request and, for oper_flag 1, runs doQuery and serializes
 * rsp6503 into sbRspMsgBody. doQuery builds the WHERE clause from whichever keys are non-empty,
 * binds them in the same order, and copies the first matching row into the response. Both keys
 * empty, no matching row, or any other flag ends in a GessException.
 */
package com.elsatro.gess.product.gesas.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.gesas.msg.req.ReqT6503;
import com.elsatro.gess.product.gesas.msg.rsp.RspT6503;
import com.elsatro.gess.trans.TransBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T6503 extends TransBase {
  ReqT6503 req6503 = new ReqT6503();
  RspT6503 rsp6503 = new RspT6503();
  
  Statement stmt = null;
  ResultSet rs = null;
  /**
   * Holds the query text built by doQuery, which overwrites it on each call before appending
   * conditions.
   */
  String sql = "";

  @Override
  protected void clear() throws SQLException, Exception {
    if(stmt != null)
      stmt.close();
    
    if(rs != null)
      rs.close();
  }

  @Override
  protected void proc() throws SQLException, GessException, Exception {
    // 消息初始化
    req6503.Parse(sbReqMsgBody);
    // Created before the flag check; doQuery closes and replaces it with the prepared statement.
    stmt = dbConn.createStatement();

    if(req6503.oper_flag == 1){
      doQuery();
      rsp6503.oper_flag = req6503.oper_flag;
      sbRspMsgBody = rsp6503.toStringBuffer();
    }else{
      // Only flag 1 is accepted; other values fail with HJ0002 before any query runs.
      throw new GessException(GessErrCode.HJ0002, " 报文接口中操作标示错误");
    }
  }
  
  private void doQuery() throws SQLException, Exception{
    // At least one key is required; with both empty the query would have no condition and could
    // match any row.
    if(req6503.gess_local_sheet_no.length() == 0 && req6503.sheet_no.length() == 0){
      throw new GessException(GessErrCode.HJ0002, " 报文接口中查询条件为空");
    }
    // "where 1=1" lets each optional condition start with "and". app_time is the time-of-day part
    // of o_date, for example 14:05:30.
    sql = new StringBuilder()
          .append("select a.*,to_char(a.o_date,'HH24:MI:SS') as app_time ")
          .append(" from take_sheet_flow a ")
          .append(" where 1=1 ")
          .toString();    
    
    // With both keys set, a row must match both; for example local sheet L001 and sheet S9 give
    // two conditions joined by "and".
    if(req6503.gess_local_sheet_no.length() > 0){
      sql += new StringBuilder()
            .append(" and  a.local_sheet_no = ? ")
            .toString();
    }
    
    if(req6503.sheet_no.length() > 0){
      sql += new StringBuilder()
            .append(" and a.sheet_no = ? ")
            .toString();
    }
    
    PreparedStatement pstmt = dbConn.prepareStatement(sql);
    // The plain statement is closed and replaced so that clear() closes the prepared one.
    stmt.close();
    stmt = pstmt;
    
    // 按条件出现的顺序绑定参数
    int idx = 1;
    // These tests repeat the clause-building ones; for example, with only sheet_no set, it is
    // bound at index 1.
    if(req6503.gess_local_sheet_no.length() > 0)
      pstmt.setString(idx++, req6503.gess_local_sheet_no);
    if(req6503.sheet_no.length() > 0)
      pstmt.setString(idx++, req6503.sheet_no);
    
    // Kept in the field so clear() closes it.
    rs = pstmt.executeQuery();
    
    // Only the first row is used if several match.
    if(rs.next()){
      // local_sheet_no maps to gess_local_sheet_no; every other field copies the same-named
      // column, with app_time taken from the computed alias.
      rsp6503.gess_local_sheet_no = CommUtil.getNvlString(rs, "local_sheet_no");
      rsp6503.sheet_no = CommUtil.getNvlString(rs, "sheet_no");
      rsp6503.cust_id = CommUtil.getNvlString(rs, "cust_id");
      rsp6503.variety_id = CommUtil.getNvlString(rs, "variety_id");
      rsp6503.app_amount = CommUtil.getNvlString(rs, "app_amount");
      rsp6503.draw_type = CommUtil.getNvlString(rs, "draw_type");
      rsp6503.self_draw = CommUtil.getNvlString(rs, "self_draw");
      rsp6503.trade_draw = CommUtil.getNvlString(rs, "trade_draw");
      rsp6503.city_code = CommUtil.getNvlString(rs, "city_code");
      rsp6503.stor_id = CommUtil.getNvlString(rs, "stor_id");
      rsp6503.take_man = CommUtil.getNvlString(rs, "take_man");
      rsp6503.cert_type_id = CommUtil.getNvlString(rs, "cert_type_id");
      rsp6503.cert_num = CommUtil.getNvlString(rs, "cert_num");
      rsp6503.app_record = CommUtil.getNvlString(rs, "app_record");
      rsp6503.app_date = CommUtil.getNvlString(rs, "app_date");
      rsp6503.app_time = CommUtil.getNvlString(rs, "app_time");
      rsp6503.app_exch_date = CommUtil.getNvlString(rs, "app_exch_date");
      rsp6503.app_start_date = CommUtil.getNvlString(rs, "app_start_date");
      rsp6503.app_end_date = CommUtil.getNvlString(rs, "app_end_date");
      rsp6503.due_take_date = CommUtil.getNvlString(rs, "due_take_date");
      rsp6503.stat = CommUtil.getNvlString(rs, "stat");
      rsp6503.cancel_date = CommUtil.getNvlString(rs, "cancel_date");
      rsp6503.cancel_time = CommUtil.getNvlString(rs, "cancel_time");
      rsp6503.cancel_exch_date = CommUtil.getNvlString(rs, "cancel_exch_date");
      rsp6503.cancel_record = CommUtil.getNvlString(rs, "cancel_record");
      rsp6503.send_stat = CommUtil.getNvlString(rs, "send_stat");
      rsp6503.take_margin = CommUtil.getNvlString(rs, "take_margin");
      rsp6503.is_other_take = CommUtil.getNvlString(rs, "is_other_take");
      rsp6503.take_affirm = CommUtil.getNvlString(rs, "take_affirm");
      rsp6503.rsp_code = CommUtil.getNvlString(rs, "rsp_code");
      rsp6503.rsp_msg = CommUtil.getNvlString(rs, "rsp_msg");
    }else{
      // HJ0003 reports that no take_sheet_flow row matched the given keys.
      throw new GessException(GessErrCode.HJ0003, "需要查询的记录不存在!");
    }
  }
}
