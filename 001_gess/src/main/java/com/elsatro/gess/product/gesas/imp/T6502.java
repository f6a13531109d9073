/*
 * Cancels a take sheet that was applied for earlier. proc parses the request and, only for
 * oper_flag 1, runs doCancelTakeSheet. That method checks the operator's rights and a non-empty
 * local sheet number, then builds a ReqT5101 with the sheet number, account, taker and password.
 * It registers the original request in Global.sTransReqMsgMap under "stor.T6502." plus the sheet
 * number and calls TakeSheetUtil.takeSheetCancel. The response body is left null.
 */
package com.elsatro.gess.product.gesas.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.Global;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.gesas.msg.req.ReqT6502;
import com.elsatro.gess.product.gesas.msg.rsp.RspT6502;
import com.elsatro.gess.product.msg.req.ReqT5101;
import com.elsatro.gess.product.stor.TakeSheetUtil;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

//取货撤销
public class T6502 extends TransBase {

  ReqT6502 req6502 = new ReqT6502();
  RspT6502 rsp6502 = new RspT6502();
    
  Statement stmt = null;
  ResultSet rs = null;
    
  @Override
  protected void clear() throws SQLException, Exception {
	if(stmt != null){
	  stmt.close();
	}
	    
	if(rs != null){
	  rs.close();
	}
  }

	@Override
  protected void proc() throws SQLException, GessException, Exception {
	  //初始化操作
	  req6502.Parse(sbReqMsgBody);
	  stmt = dbConn.createStatement();
	  
	  //取货撤销
	  if(req6502.oper_flag == 1){
	    doCancelTakeSheet();
	  }else{
	    // Any flag other than 1 fails with HJ0002.
	    throw new GessException(GessErrCode.HJ0002," 报文接口中操作标示错误");
	  } 
	}
	
	//取货撤销
	private void doCancelTakeSheet() throws SQLException, Exception{
	  //权限判断
	  AccessCtrl.checkOperateRight(TReqMsg, req6502.cust_id);
	  
	  // An empty sheet number fails with HJ9999 before anything is registered or sent.
	  if(req6502.gess_local_sheet_no.length() <= 0)
	    throw new GessException(GessErrCode.HJ9999,"提货申请中的二级系统本地提货单号不能为空！");
	  
	  ReqT5101 req5101 = new ReqT5101();
	  req5101.local_sheet_no = req6502.gess_local_sheet_no;
	  req5101.acct_no = req6502.cust_id;
	  req5101.take_man = req6502.take_man;
	  // The request's take_pwd travels as app_pwd of the ReqT5101.
	  req5101.app_pwd = req6502.take_pwd;
	  
	  // Registered before the cancel call; for example sheet L001 is stored under
	  // "stor.T6502.L001".
	  Global.sTransReqMsgMap.put(new StringBuilder().append("stor.T6502.").append(req5101.local_sheet_no).toString(), TReqMsg);
	  
	  TakeSheetUtil.takeSheetCancel(dbConn, req5101, TReqMsg);
	   
	  sbRspMsgBody = null;
  }
}
