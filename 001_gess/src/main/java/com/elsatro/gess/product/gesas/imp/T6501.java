/*
 * Handles a take-sheet request in two steps chosen by oper_flag. Flag 1 validates the customer and
 * its member's online node and issues a new local sheet number. Flag 2 submits the application
 * under that number. For flag 2, doInsertTakeDateCfg runs first so the customer's branch has a
 * take_date_cfg row for the current exchange date. doTakeSheetApply then hands a ReqT5101 to
 * TakeSheetUtil and registers the original request in Global.sTransReqMsgMap. stmt and rs hold the
 * statement and result set that clear() closes.
 */
package com.elsatro.gess.product.gesas.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.Global;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_cust_info;
import com.elsatro.gess.gsi.GsiNodeInfo;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.gesas.msg.req.ReqT6501;
import com.elsatro.gess.product.gesas.msg.rsp.RspT6501;
import com.elsatro.gess.product.gsi.GsiUtil;
import com.elsatro.gess.product.msg.req.ReqT5101;
import com.elsatro.gess.product.stor.TakeSheetUtil;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

//取货申请
public class T6501 extends TransBase {

  ReqT6501 req6501 = new ReqT6501();
  RspT6501 rsp6501 = new RspT6501();
  Statement stmt = null;
  ResultSet rs = null;
	
  @Override
  protected void clear() throws SQLException, Exception {
    if(stmt != null){
      stmt.close();
    }
   
    if(rs !=null ){
      rs.close();
    }
  }
	
  @Override
  protected void proc() throws SQLException, GessException, Exception {
     //初始化操作
	   req6501.Parse(sbReqMsgBody);
	   // This plain statement is used by doInsertTakeDateCfg for both its check query and its
	   // insert.
	   stmt = dbConn.createStatement();
	    
	 //申请取货，产生本地提货单号
	   if(req6501.oper_flag == 1){
	     // The sheet number issued here comes back as gess_local_sheet_no in a later flag-2
	     // request, and doTakeSheetApply rejects that request when the number is empty.
	     doCreateSerialNo();
	   }
       //提货申请
	   else if(req6501.oper_flag == 2){
	     // Runs before the application is submitted, so if the lookup or insert throws, no
	     // application is made.
	     doInsertTakeDateCfg();
	     doTakeSheetApply();
	   }else{
	     throw new GessException(GessErrCode.HJ0002," 报文接口中操作标示错误");
	   } 
  }
	
	
	 //申请取货，产生本地提货单号
  private void doCreateSerialNo() throws GessException, SQLException, Exception{
    // An empty customer code is rejected before any lookup or rights check.
    if(req6501.cust_id.length() <= 0)
      throw new GessException(GessErrCode.HJ1013,"客户代码不能为空！");
		
    // Customer data comes from the in-memory table; its member_id selects the node checked below.
    t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(req6501.cust_id);
		
    if(tci == null)
      throw new GessException(GessErrCode.HJ1001,"客户不存在！");
		
    //权限判断
    AccessCtrl.checkOperateRight(TReqMsg, req6501.cust_id);
		
    // A missing node, or one whose Online flag is false, means no sheet number is issued.
    GsiNodeInfo node = GsiUtil.getOnlineNodeByTrader("5", tci.member_id);
		
    if(node == null || node.Online == false)
      throw new GessException(GessErrCode.HJ0006,"二级系统未登录交易所");
		
    // Only acct_no is set; besides the connection, it is all createLocalSheetNo receives.
    ReqT5101 req5101 = new ReqT5101();
    req5101.acct_no = req6501.cust_id;
		
    rsp6501.gess_local_sheet_no = TakeSheetUtil.createLocalSheetNo(dbConn, req5101);	
    rsp6501.oper_flag = req6501.oper_flag;
    sbRspMsgBody = rsp6501.toStringBuffer();
  }
  
  /**
   * Copies the request into a ReqT5101, using cust_id as both acct_no and cust_id, and submits it
   * through TakeSheetUtil.takeSheetApply, tracking the original request under a per-sheet key.
   */
  private void doTakeSheetApply() throws SQLException, Exception{
    //权限判断
    AccessCtrl.checkOperateRight(TReqMsg, req6501.cust_id);
		
    if(req6501.gess_local_sheet_no.length() <= 0)
      throw new GessException(GessErrCode.HJ9999,"提货申请中的二级系统本地提货单号不能为空！");
		
    ReqT5101 req5101 = new ReqT5101();
    req5101.acct_no = req6501.cust_id;
    req5101.cust_id = req6501.cust_id;
    req5101.variety_id = req6501.variety_id;
    // The target field takes a String, so the amount is converted; for example 10 becomes "10".
    req5101.app_amount = String.valueOf(req6501.app_amount);
    req5101.city_code = req6501.city_code;
    req5101.stor_id = req6501.stor_id;
    req5101.take_man = req6501.take_man;
    req5101.app_pwd = req6501.app_pwd;
    req5101.cert_type_id = req6501.cert_type_id;
    req5101.cert_num = req6501.cert_num;
    req5101.local_sheet_no = req6501.gess_local_sheet_no;
    req5101.app_record = req6501.app_record;
    req5101.take_date = req6501.take_date;
		
    // The key is the prefix plus the sheet number; for example sheet L001 gives "stor.T6501.L001".
    String sKey = new StringBuilder()
                    .append("stor.T6501.")
         		    .append(req6501.gess_local_sheet_no)
         		    .toString();
		
    // Registered before submission so the request can be found by this key; it is removed again if
    // takeSheetApply throws, so a failed apply leaves no entry.
    Global.sTransReqMsgMap.put(sKey, TReqMsg);
		
    try{
	  TakeSheetUtil.takeSheetApply(dbConn, req5101, TReqMsg);
    }catch(Exception e){
      Global.sTransReqMsgMap.remove(sKey);
      throw e;
    }
		
    // No response body is built on this path; after a successful apply the key above stays
    // registered.
    sbRspMsgBody = null;
  }
  
  //当日该网点尚无提货日期配置时插入一条
  private void doInsertTakeDateCfg() throws SQLException, Exception{
    // The customer's branch_id decides which configuration row is checked and inserted.
    t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(req6501.cust_id);
		
    if(tci == null)
      throw new GessException(GessErrCode.HJ1001,"客户不存在！");
		
    // The same CommUtil.getExchDate value is used for the check and for the inserted row, so the
    // insert matches what the check looked for.
    String sql = new StringBuilder()
                    .append("select 1 from take_date_cfg ")
                    .append("where branch_id = '").append(tci.branch_id).append("' ")
                    .append("and allow_exch_date = '").append(CommUtil.getExchDate()).append("'")
                    .toString();
		
    rs = null;
    rs = stmt.executeQuery(sql);
		
    // An existing row for this branch and date means nothing is inserted.
    if(rs.next()){
      return;
    }
		
    InsertSql is = new InsertSql("take_date_cfg");
		
    is.add("branch_id", tci.branch_id);
    is.add("allow_exch_date", CommUtil.getExchDate());
		
    // The generated insert text is logged before it is executed.
    CommUtil.WriteLog(1, is.getInsertSql());
		
    stmt.executeUpdate(is.getInsertSql());
  }
}
