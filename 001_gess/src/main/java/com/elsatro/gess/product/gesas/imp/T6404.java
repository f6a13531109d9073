/*
 * Looks up one entrust-flow record by local order number and returns its columns in the response
 * message. proc parses the request body into req6404 and opens a statement on dbConn. For
 * operation flag 1 it runs makeSureSettlement, which fills rsp6404 from the first matching
 * entr_flow row, and proc then serializes rsp6404 into sbRspMsgBody. Any other flag, or no
 * matching row, ends in a GessException. stmt and rs are fields so clear() can close whatever
 * statement and result set the last step left open.
 */
package com.elsatro.gess.product.gesas.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.gesas.msg.req.ReqT6404;
import com.elsatro.gess.product.gesas.msg.rsp.RspT6404;
import com.elsatro.gess.trans.TransBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

//委托流水查询
public class T6404 extends TransBase{

  /**
   * Parsed request: oper_flag selects the operation and gess_local_order_no is the lookup key.
   */
  ReqT6404 req6404 = new ReqT6404();
  /**
   * Filled column by column in makeSureSettlement; oper_flag is copied from the request only after
   * the lookup succeeds.
   */
  RspT6404 rsp6404 = new RspT6404();	
  /**
   * Holds whichever statement is currently open: the plain one from proc, later replaced by the
   * prepared one.
   */
  Statement stmt = null;
  ResultSet rs = null;	

  /**
   * Either field may still be null if proc failed before creating it, so each is checked before
   * closing.
   */
  @Override
  protected void clear() throws SQLException, Exception {
    if (stmt != null)	
      stmt.close();
	
    if (rs != null)
      rs.close();
  }
	
  @Override
  protected void proc() throws SQLException, GessException, Exception {
     //初始化
    req6404.Parse(sbReqMsgBody);
    // Created before the flag check, so even a rejected flag leaves a statement for clear() to
    // close.
    stmt = dbConn.createStatement();
	
   //委托流水查询
    if(req6404.oper_flag ==1){
      // Throws when no row matches, so on that path the response fields and sbRspMsgBody are not
      // assigned here.
      makeSureSettlement();
      rsp6404.oper_flag = req6404.oper_flag;
      sbRspMsgBody = rsp6404.toStringBuffer();
    }else{ 
      // Only flag 1 is accepted; for example a request with oper_flag 2 fails with HJ0002.
      throw new GessException(GessErrCode.HJ0002, "报文接口中标识错误!");
    }
  }
	
	
  //按本地委托单号查询委托流水
  private void makeSureSettlement()throws  SQLException, Exception, GessException{
    // The order number is bound as a parameter rather than concatenated into the SQL text.
    String sSQL = new StringBuilder()
      .append("select * from entr_flow where ")
      .append("local_order_no = ?")
      .toString();
	    
    PreparedStatement pstmt = dbConn.prepareStatement(sSQL);
    // The plain statement from proc is closed and replaced so that clear() closes the prepared
    // statement.
    stmt.close();
    stmt = pstmt;
    pstmt.setString(1, req6404.gess_local_order_no);
    // Kept in the field so clear() closes it after the response is built or an exception is
    // thrown.
    rs = pstmt.executeQuery();
	    
    // Only the first row is read; any further rows with the same local_order_no are ignored.
    if(rs.next()){
      // Each field takes the same-named column, except local_order_no and serial_no, which go to
      // gess_local_order_no and gess_serial_no.
      rsp6404.order_no = CommUtil.getNvlString(rs, "order_no");
      rsp6404.client_serial_no = CommUtil.getNvlString(rs, "client_serial_no");
      rsp6404.gess_local_order_no = CommUtil.getNvlString(rs, "local_order_no");
      rsp6404.gess_serial_no = CommUtil.getNvlString(rs, "serial_no");
      rsp6404.cust_id = CommUtil.getNvlString(rs, "cust_id");
      rsp6404.exch_code = CommUtil.getNvlString(rs, "exch_code");
      rsp6404.market_id = CommUtil.getNvlString(rs, "market_id");
      rsp6404.prod_code = CommUtil.getNvlString(rs, "prod_code");
      rsp6404.entr_price = CommUtil.getNvlString(rs, "entr_price");
      rsp6404.entr_amount = CommUtil.getNvlString(rs, "entr_amount");
      rsp6404.remain_amount = CommUtil.getNvlString(rs, "remain_amount");
      rsp6404.offset_flag = CommUtil.getNvlString(rs, "offset_flag");
      rsp6404.deli_flag = CommUtil.getNvlString(rs, "deli_flag");
      rsp6404.bs = CommUtil.getNvlString(rs, "bs");
    	rsp6404.exch_bal = CommUtil.getNvlString(rs, "exch_bal");
    	rsp6404.froz_margin = CommUtil.getNvlString(rs, "froz_margin");
    	rsp6404.exch_fare = CommUtil.getNvlString(rs, "exch_fare");
    	rsp6404.cov_type = CommUtil.getNvlString(rs, "cov_type");
    	rsp6404.src_match_no = CommUtil.getNvlString(rs, "src_match_no");
    	rsp6404.origin_order_no = CommUtil.getNvlString(rs, "origin_order_no");
    	rsp6404.match_type = CommUtil.getNvlString(rs, "match_type");
    	rsp6404.order_send_type = CommUtil.getNvlString(rs, "order_send_type");
    	rsp6404.entr_stat = CommUtil.getNvlString(rs, "entr_stat");
    	rsp6404.cancel_flag = CommUtil.getNvlString(rs, "cancel_flag");
    	rsp6404.exch_date = CommUtil.getNvlString(rs, "exch_date");
    	rsp6404.accept_time = CommUtil.getNvlString(rs, "accept_time");
    	rsp6404.e_term_type = CommUtil.getNvlString(rs, "e_term_type");
    	rsp6404.e_branch_id = CommUtil.getNvlString(rs, "e_branch_id");
    	rsp6404.e_teller_id = CommUtil.getNvlString(rs, "e_teller_id");
    	rsp6404.e_trader_id = CommUtil.getNvlString(rs, "e_trader_id");
    	rsp6404.e_exch_time = CommUtil.getNvlString(rs, "e_exch_time");
    	rsp6404.c_term_type = CommUtil.getNvlString(rs, "c_term_type");
    	rsp6404.c_teller_id = CommUtil.getNvlString(rs, "c_teller_id");
    	rsp6404.c_trader_id = CommUtil.getNvlString(rs, "c_trader_id");
    	rsp6404.c_exch_time = CommUtil.getNvlString(rs, "c_exch_time");
     	rsp6404.rsp_msg = CommUtil.getNvlString(rs, "rsp_msg");
     }else{
       // HJ2006 reports that no entr_flow row has the requested local order number.
       throw new GessException(GessErrCode.HJ2006, "委托流水不存在");
     }
  }
}
